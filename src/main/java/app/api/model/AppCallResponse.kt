/*
 * Carries a decoded JSON reply for an app call: an encrypted request token, call URL, client id,
 * app name and icon path, all nullable.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class AppCallResponse(
        @SerializedName("enc_request_token") var encRequestToken: String?,
        @SerializedName("app_call_url") var appCallUrl: String?,
        @SerializedName("client_id") var clientId: String?,
        @SerializedName("app_name") var appName: String?,
        @SerializedName("icon_full_path") var iconFullPath: String?
) {

    /**
     * Output is labelled ResPK4Master002, not with the class name.
     */
    override fun toString(): String =
            "ResPK4Master002(encRequestToken=$encRequestToken, appCallUrl=$appCallUrl, clientId=$clientId, " +
                    "appName=$appName, iconFullPath=$iconFullPath)"
}
