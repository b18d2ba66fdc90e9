/*
 * Holds a partner's client id, key, ct value and optional bio, and encodes a PIN with a PinCodec
 * built from ct.
 */
package app.data.info

import app.crypto.PinCodec
import com.google.gson.annotations.SerializedName

/**
 * Partner 정보 저장
 */

data class PartnerInfo(
    @SerializedName("clientId")
    @JvmField val clientId: String,

    @SerializedName("key")
    @JvmField var key: String,

    @SerializedName("ct")
    @JvmField var ct: String,

    @SerializedName("bio")
    @JvmField var bio: String?
) {
    fun encryptPin(pin: String): String {
        return PinCodec(ct).encode(pin)
    }
}
