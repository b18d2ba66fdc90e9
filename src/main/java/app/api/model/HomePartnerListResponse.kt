/*
 * Holds one decoded home partner list response. Every field has a default, so a key missing from
 * the JSON leaves its field null or zero, and toString prints the object as ResGetHomePartnerList.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class HomePartnerListResponse (
    @SerializedName("section")
    var section: HomeSection? = null,

    @SerializedName("last_page")
    var lastPage: String? = null,

    @SerializedName("cnt")
    var cnt: Int = 0,

    @SerializedName("list")
    var list: MutableList<HomePartner>? = null
) {
    override fun toString(): String =
        "ResGetHomePartnerList(section=$section, lastPage=$lastPage, cnt=$cnt, list=$list)"
}
