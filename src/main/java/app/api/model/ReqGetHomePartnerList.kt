/*
 * Gson request body for a home partner listing, with a required service type and optional paging
 * values.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqGetHomePartnerList(
	@SerializedName("service_type")
	val serviceType: Int,

	@SerializedName("page_index")
	val pageIndex: Int?,

	@SerializedName("record_count_per_page")
	val recordCountPerPage: Int?,
)
