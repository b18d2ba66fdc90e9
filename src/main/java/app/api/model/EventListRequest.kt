/*
 * Gson request body for a paged list: event_type and page_index are required strings, while page
 * size and user_code may be null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class EventListRequest(
    @SerializedName(value = "event_type")
    var eventType: String,
    @SerializedName(value = "page_index")
    var pageIndex: String,
    @SerializedName(value = "record_count_per_page")
    var recordCountPerPage: String?,
    @SerializedName(value = "user_code")
    var userCode: String?,
)
