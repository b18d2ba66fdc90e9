/*
 * Carries a push payload whose twelve fields Gson fills from JSON keys that start with "enc_".
 * Serializable lets the whole object be passed between components. The first eight fields are
 * non-null and default to an empty string, and the last four are nullable but also default to an
 * empty string.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Push(

    @SerializedName("enc_used_type")
    val encUsedType: String = "",
    @SerializedName("enc_request_token")
    val encRequestToken: String = "",
    @SerializedName("enc_partner_key")
    val encPartnerKey: String = "",
    @SerializedName("enc_ubifill_key")
    val encUbifillKey: String = "",
    @SerializedName("enc_master_key")
    val encMasterKey: String = "",
    @SerializedName("enc_stat_token")
    val encStatToken: String = "",
    @SerializedName("enc_client_id")
    val encClientId: String = "",
    @SerializedName("enc_bio_token")
    val encBioToken: String = "",
    @SerializedName("enc_device_id")
    val encDeviceId: String? = "",
    @SerializedName("enc_bio_push_key")
    val encBioPushKey: String? = "",
    @SerializedName("enc_result_token")
    val encResultToken: String? = "",
    @SerializedName("enc_access_token")
    val encAccessToken: String? = ""
) : Serializable {

    /**
     * Lists every field. Non-null values are wrapped in single quotes, so an empty one prints as
     * '', while the nullable ones print bare and show null.
     */
    override fun toString(): String {
        return "Push(encUsedType='$encUsedType', encRequestToken='$encRequestToken', encPartnerKey='$encPartnerKey', encUbifillKey='$encUbifillKey', encMasterKey='$encMasterKey', encStatToken='$encStatToken', encClientId='$encClientId', encBioToken='$encBioToken', encDeviceId=$encDeviceId, encBioPushKey=$encBioPushKey, encResultToken=$encResultToken, encAccessToken=$encAccessToken)"
    }
}
