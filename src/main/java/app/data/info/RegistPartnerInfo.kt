/*
 * Holds partner registration values and turns an encrypted partner key into a PartnerInfo.
 * decryptWithRsa first removes an AES layer using the key from app preferences. It then decrypts
 * the Base64 result with the RSA private key held in rsaKey.second.
 */
package app.data.info

import android.util.Base64
import app.crypto.RandomText
import app.crypto.RsaDecryptException
import com.selsaren.alvanex.App
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

/**
 * 파트너 등록 정보
 */

class RegistPartnerInfo(
    val ct: String,
    val ctKey: String,
    val rsaKey: Pair<String, String>?,
    val sp: String
) {
    fun decryptWithRsa(clientId: String, encPartnerKey: String, bio: String?): PartnerInfo {
        // 파트너 생성 시, 첫 번째 - rsaKey는 무조건 존재해야 한다
        val privateKey = rsaKey!!.second

        val aesKey = App.prefs().selsarenKey
        // This AES step runs outside the try block, so its failures are not wrapped in
        // RsaDecryptException.
        val partnerKey = RandomText.AesDecryptor(aesKey).decryptWithLabel(
            encPartnerKey, "DES-PARTNER(encPartnerKey)"
        )

        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // The private key is read as Base64 text of a PKCS#8 encoding and used with RSA PKCS#1
            // padding.
            cipher.init(
                Cipher.DECRYPT_MODE,
                KeyFactory.getInstance("RSA").generatePrivate(
                    PKCS8EncodedKeySpec(
                        Base64.decode(
                            privateKey,
                            Base64.NO_WRAP
                        )
                    )
                )
            )

            // The decrypted bytes become the key as UTF-8 text. ct and bio pass through unchanged.
            return PartnerInfo(
                clientId = clientId,
                key = String(
                    bytes = cipher.doFinal(Base64.decode(partnerKey, Base64.NO_WRAP)),
                    charset = Charsets.UTF_8
                ),
                ct = ct,
                bio = bio
            )
        } catch (e: Exception) {
            // Any failure from parsing the key through the final decryption is rethrown as
            // RsaDecryptException, keeping the original cause.
            throw RsaDecryptException(privateKey, partnerKey, e)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistPartnerInfo) return false

        return ct == other.ct &&
            ctKey == other.ctKey &&
            rsaKey == other.rsaKey &&
            sp == other.sp
    }

    /**
     * Uses the same four fields as equals, with 0 for a null rsaKey.
     */
    override fun hashCode(): Int {
        var result = ct.hashCode()
        result = 31 * result + ctKey.hashCode()
        result = 31 * result + (rsaKey?.hashCode() ?: 0)
        result = 31 * result + sp.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegistPartnerInfo(ct=$ct, ctKey=$ctKey, rsaKey=$rsaKey, sp=$sp)"
    }
}
