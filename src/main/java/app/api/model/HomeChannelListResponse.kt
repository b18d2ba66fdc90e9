/*
 * Models one page of home channel entries from JSON, together with their section, keeping the
 * paging values as strings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class HomeChannelListResponse(
    @SerializedName("section") var section: HomeSection?,
    @SerializedName("last_page") var lastPage: String?,
    @SerializedName("cnt") var cnt: String?,
    @SerializedName("list") var list: List<HomeChannel>?
) {

    override fun toString(): String =
        "ResGetHomeChannelList(section=$section, lastPage=$lastPage, cnt=$cnt, list=$list)"
}
