/*
 * Holds a decoded JSON reply with three encrypted values: a device id, an access token and a
 * result token, each null when absent.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class DeviceTokenResponse(
        @SerializedName("enc_device_id") var encDeviceId: String?,
        @SerializedName("enc_access_token") var encAccessToken: String?,
        @SerializedName("enc_result_token") var encResultToken: String?
) {

    override fun toString(): String =
            "ResPK1Master004(encDeviceId=$encDeviceId, encAccessToken=$encAccessToken, encResultToken=$encResultToken)"
}
