/*
 * Response holding one partner's details and one terms record, either of which may be null. The
 * nested types are Serializable while the outer wrapper is not, so PtnInfo, UbfInfo and TermInfo
 * can be passed on their own.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResGetPartnerDetail(
    @SerializedName("ptn_info")
    var ptnInfo: PtnInfo?,
    @SerializedName("term")
    var term: TermInfo?
) {
    /**
     * Partner details, whose ubfInfo holds the UbfInfo entries for this partner.
     */
    data class PtnInfo(
        @SerializedName("client_id")
        var clientId: String?,
        @SerializedName("service_name")
        var serviceName: String?,
        @SerializedName("service_intro")
        var serviceIntro: String?,
        @SerializedName("icon_full_path")
        var iconFullPath: String?,
        @SerializedName("web_site_url")
        var webSiteUrl: String?,
        @SerializedName("ubf_info")
        var ubfInfo: List<UbfInfo>?
    ) : Serializable

    /**
     * addFlag has no SerializedName, so Gson reads it from a JSON key named addFlag. It is a var,
     * so the consent choice can be changed after parsing.
     */
    data class UbfInfo(
        @SerializedName("comm_cd")
        val commCd: String?,
        @SerializedName("comm_nm")
        val commNm: String?,
        // 제공 유형
        @SerializedName("provide_type")
        val provideType: String,
        /* 동의 여부 */
        var addFlag: Boolean,
        @SerializedName("list")
        val list: List<Any>? = null
    ) : Serializable



    /**
     * Terms record, where requireYn is kept as a string rather than a Boolean.
     */
    data class TermInfo(
        @SerializedName("version")
        var version: String?,
        @SerializedName("grp_cd")
        var grpCd: String?,
        @SerializedName("comm_cd")
        var commCd: String?,
        @SerializedName("require_yn")
        var requireYn: String?,
        @SerializedName("terms_name")
        var termsName: String?,
        @SerializedName("file_full_path")
        var fileFullPath: String?
    ) : Serializable
}
