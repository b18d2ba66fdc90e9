/*
 * Gson-mapped paged event list reusing EventInfoResponse.Event as its item type; every field is
 * nullable.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class EventListResponse(
    @SerializedName("last_page")
    var LastPage: String?,
    @SerializedName("cnt")
    var Cnt: String?, // 결과 건수
    @SerializedName("list")
    var list: List<EventInfoResponse.Event>?
)
