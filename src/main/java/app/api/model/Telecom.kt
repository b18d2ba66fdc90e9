package app.api.model

import com.google.gson.Gson
import com.selsaren.alvanex.App
import app.text.TextHelpers
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Telecom(
    @SerializedName("req_token")
    val reqToken: String = "",
    @SerializedName("auth_data")
    val authData: String = ""
) : Serializable {

    /**
     * Returns null when the decrypted text is empty or Gson throws the caught exception. The key
     * is fetched from App on every call.
     */
    fun decryptAuthData(): Push? {
        val key = App.prefs().selsarenKey
        val json = if (authData != null)
            TextHelpers.aesDecrypt(key, authData)
        else
            return null

        // Empty text is treated as no payload and is never handed to Gson.
        if (json.isEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(json, Push::class.java)
        } catch (e: com.google.gson.JsonSyntaxException) {
            null
        }
    }

}
