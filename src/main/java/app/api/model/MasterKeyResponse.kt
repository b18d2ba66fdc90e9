/*
 * Gson reads encrypted keys and tokens from JSON, together with a count of failed master key uses,
 * into this Serializable record.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * masterFailCount arrives as a string rather than a number and is the only read-only property.
 */
data class MasterKeyResponse(
    @SerializedName("enc_partner_key")
    var encPartnerKey: String,
    @SerializedName("enc_ubifill_key")
    var encUbifillKey: String,
    @SerializedName("enc_partner_list")
    var encPartnerList: String?,
    @SerializedName("enc_auth_token")
    var encAuthToken: String,
    @SerializedName("enc_bio_key")
    var encBioKey: String?,
    @SerializedName("enc_access_token")
    var encAccessToken: String?,
    // MasterKey 사용 실패한 카운트
    @SerializedName("master_fail_cnt")
    val masterFailCount: String?
): Serializable
