/*
 * Holds the partner authentication values that Gson maps from snake_case JSON keys. Every field is
 * nullable and defaults to null, and the class is Serializable so the whole object can be passed
 * between components.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PartnerAuthParams(

    @SerializedName("host")
    val host: String? = null,
    @SerializedName("client_id")
    var clientId: String? = null,
    @SerializedName("req_token")
    val reqToken: String? = null,
    @SerializedName("stat_token")
    val statToken: String? = null,
    @SerializedName("return_scheme")
    val returnScheme: String? = null,
    @SerializedName("qr_code")
    val qrCode: String? = null
) : Serializable {

    // 값이 비어 있지 않은지 확인하는 헬퍼 함수.
    fun hasQrCode() = !qrCode.isNullOrEmpty()
    /**
     * Returns true only when returnScheme is neither null nor an empty string, the same check
     * hasQrCode applies to qrCode.
     */
    fun hasReturnScheme() = !returnScheme.isNullOrEmpty()

    override fun toString(): String {
        return "PartnerAuthInfo(host=$host, clientId=$clientId, reqToken=$reqToken, statToken=$statToken, returnScheme=$returnScheme, qrCode=$qrCode)"
    }
}
