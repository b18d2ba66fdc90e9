/*
 * Holds a decoded JSON reply that carries an encrypted access token and a master failure count,
 * both as nullable strings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class AccessTokenResponse(
        @SerializedName("enc_access_token") var encAccessToken: String?,
        @SerializedName("master_fail_cnt") var masterFailCount: String?
) {

    override fun toString(): String =
            "ResPK2Master001(encAccessToken=$encAccessToken, masterFailCount=$masterFailCount)"
}
