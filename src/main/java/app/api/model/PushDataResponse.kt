/*
 * Holds a request token and an app call URL parsed by Gson, both nullable.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PushDataResponse(
    @SerializedName("enc_request_token")
    var encRequestToken: String? = null,
    @SerializedName("app_call_url")
    var appCallUrl: String? = null
)
