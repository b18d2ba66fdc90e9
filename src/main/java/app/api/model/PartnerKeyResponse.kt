/*
 * Holds the keys and tokens decoded from the /process/PK6Master002 response. All six fields are
 * nullable Strings defaulting to null, so a key missing from the JSON leaves null, and
 * masterFailCount must be parsed before any numeric use.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PartnerKeyResponse (
    @SerializedName("enc_partner_client_key")
    var encPartnerClientKey: String? = null,

    @SerializedName("enc_result_token")
    var encResultToken: String? = null,

    @SerializedName("enc_ubi_fill_key")
    var encUbiFillKey: String? = null,

    @SerializedName("enc_partner_info")
    var encPartnerInfo: String? = null,

    @SerializedName("master_fail_cnt")
    var masterFailCount: String? = null,

    @SerializedName("enc_access_token")
    var encAccessToken: String? = null
) {
    /**
     * Prints every encrypted field in full under the label ResPK6Master002, so any log of this
     * object contains those values.
     */
    override fun toString(): String =
        "ResPK6Master002(encPartnerClientKey=$encPartnerClientKey, encResultToken=$encResultToken, " +
            "encUbiFillKey=$encUbiFillKey, encPartnerInfo=$encPartnerInfo, " +
            "masterFailCount=$masterFailCount, encAccessToken=$encAccessToken)"
}
