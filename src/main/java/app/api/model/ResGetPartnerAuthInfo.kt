/*
 * Response that Gson fills with a list of partner authorization entries, along with lastPage,
 * dateDuration and cnt from the same JSON object. The list itself may be null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResGetPartnerAuthInfo(
    @SerializedName("last_page")
    var lastPage: String?,
    @SerializedName("date_duration")
    var dateDuration: Int,
    @SerializedName("cnt")
    var cnt: Int,
    @SerializedName("list")
    var list: List<PartnerAuthInfo>?
) {

    /**
     * One entry of that list. This nested type is Serializable, but the outer response is not.
     */
    data class PartnerAuthInfo(

        @SerializedName("icon_full_path")
        var iconFullPath: String?,
        @SerializedName("service_name")
        var serviceName: String?,
        @SerializedName("auth_dt")
        var authDt: Long,
        @SerializedName("web_site_url")
        var webSiteUrl: String?,
        @SerializedName("reg_dt")
        var reg_dt: Long,
        @SerializedName("client_id")
        var clientId: String?

    ) : Serializable
}
