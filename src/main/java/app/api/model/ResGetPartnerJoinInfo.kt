/*
 * Models a paged list of partners the user has joined, with summary counts and a list of
 * PartnerJoinInfo entries carrying icons, timestamps and per-platform links. Unlike the general
 * partner response, its counts and dates are numeric types rather than strings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields reflectively, so an absent ptn_* count key leaves that Int at 0 rather than
 * failing.
 */
data class ResGetPartnerJoinInfo(
    @SerializedName("last_page")
    var lastPage : String?,
    @SerializedName("ptn_join_cnt")
    var ptnJoinCnt: Int,
    @SerializedName("ptn_cate_cnt")
    var ptnCateCnt: Int,
    @SerializedName("ptn_cnt")
    var ptnCnt: Int,
    @SerializedName("devcenter_join_yn")
    var devcenterJoinYn: String?,
    @SerializedName("list")
    var list: List<PartnerJoinInfo>?
) {
    /**
     * regDt and authEndDt are Long values, and a missing key leaves them at 0. This class alone
     * carries an iOS scheme alongside the iOS URI.
     */
    data class PartnerJoinInfo(
        @SerializedName("client_id")
        var clientId: String?,
        @SerializedName("icon_full_path")
        var iconFullPath: String?,
        @SerializedName("service_name")
        var serviceName: String?,
        @SerializedName("reg_dt")
        var regDt: Long,
        @SerializedName("auth_end_dt")
        var authEndDt: Long,
        @SerializedName("new_join_yn")
        var newJoinYn: String?,
        @SerializedName("ios_down_url")
        var iosDownUrl: String?,
        @SerializedName("ios_scheme")
        var iosScheme: String?,
        @SerializedName("and_down_url")
        var andDownUrl: String?,
        @SerializedName("web_site_url")
        var webSiteUrl: String?,
        @SerializedName("and_uri")
        var andUri: String?,
        @SerializedName("ios_uri")
        var iosUri: String?
    ) : Serializable
}
