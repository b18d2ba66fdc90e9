/*
 * Models a paged partner listing read from JSON. The outer class holds paging, count, category and
 * alert metadata plus a list of PartnerInfo entries. Each entry describes one service's
 * identifiers, icon paths, join state, event data and per-platform links. Gson maps each property
 * through its SerializedName key, so renaming a Kotlin property is harmless but changing a key
 * string stops that field from parsing.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * lastPage and cnt arrive as strings, so they need parsing before any numeric use.
 */
data class ResGetPartnerInfo (
    @SerializedName ("last_page")
    var lastPage: String?,
    @SerializedName("cnt")
    var cnt: String?,
    @SerializedName("list")
    var list: List<PartnerInfo>?,
    @SerializedName("cate_info")
    var cateInfo: String?,
    @SerializedName("cate_icon")
    var cateIcon: String?,
    @SerializedName("myalert")
    var myalert: MyAlertListResponse.MyAlertYn?
)  {
    /**
     * Implements Serializable, which the outer class does not. webRedirectUrl is read from the
     * redirect_url key, not from a key matching its name.
     */
    data class PartnerInfo(
        @SerializedName("client_id")
        var clientId: String?,
        @SerializedName("service_name")
        var serviceName: String?,
        @SerializedName("service_intro")
        var serviceIntro: String?,
        @SerializedName("icon_full_path")
        var iconFullPath: String?,
        @SerializedName("icon_path")
        var iconPath: String?,
        @SerializedName("joined")
        var joined: String?,
        @SerializedName("reg_dt")
        var regDt: String?,
        @SerializedName("redirect_url")
        var webRedirectUrl: String?,
        @SerializedName("ios_down_url")
        var iosDownUrl: String?,
        @SerializedName("and_down_url")
        var andDownUrl: String?,
        @SerializedName("web_site_url")
        var webSiteUrl: String?,
        @SerializedName("and_uri")
        var andUri: String?,
        @SerializedName("ios_uri")
        var iosUri: String?,
        @SerializedName("event_yn")
        var eventYn : String?,
        @SerializedName("event_img")
        var eventImg: String?
    ) : Serializable
}
