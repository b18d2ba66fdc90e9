/*
 * Holds one page of notices. lastPage and cnt arrive as strings rather than numbers.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class NoticeListResponse(
    @SerializedName("last_page")
    var lastPage: String? = null,
    @SerializedName("cnt")
    var cnt: String? = null,
    @SerializedName("list")
    var list: List<NoticeDetailResponse>? = null
)
