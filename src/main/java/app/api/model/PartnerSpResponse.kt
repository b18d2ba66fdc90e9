/*
 * Holds the Android and iOS URIs, a master failure count kept as a string, and an access token,
 * each nullable.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PartnerSpResponse(
    @SerializedName("ios_uri")
    var iosUri: String? = null,
    @SerializedName("and_uri")
    var andUri: String? = null,
    @SerializedName("master_fail_cnt")
    var masterFailCount: String? = null,
    @SerializedName("enc_access_token")
    var encAccessToken: String? = null
)
