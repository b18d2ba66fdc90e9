/*
 * Generates random key strings and wraps AES encryption and decryption keyed by such strings. Each
 * encryptor or decryptor builds one ECB/PKCS5 Cipher when it is constructed and reuses it for
 * every call, emitting or reading Base64 text without line breaks. Every failure, including a null
 * or empty key or value, is rethrown as the matching encrypt or decrypt exception, which carries
 * the key and the value.
 */
package app.crypto

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object RandomText {
    class AesEncryptor(private val key: String?) {
        private val cipher: Cipher
        init {
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

                if(key.isNullOrEmpty()){
                    throw AesEncryptException(key, null, null)
                }

                // The key's UTF-8 bytes become the AES key, so the key must encode to 16, 24 or 32
                // bytes. A randomKey result gives 16 bytes, because every character in the set is
                // single-byte ASCII. Any other length makes init fail, and that failure is wrapped
                // below.
                val mAesKey = key.toByteArray(Charsets.UTF_8)

                val keySpec = SecretKeySpec(mAesKey, "AES")
                //암호키생성

                cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            } catch (e: Exception) {
                // The empty-key exception thrown above is also caught here, so the caller receives
                // it wrapped inside a second exception.
                throw AesEncryptException(key, null, e)
            }
        }

        fun encryptWithLabel(value: String?, label: String?) : String {
            try {
                if(value.isNullOrEmpty()){
                    throw AesEncryptException(key, value, null)
                }

                val bytes = value.toByteArray(Charsets.UTF_8)
                // doFinal resets the cipher after each call, so one instance serves repeated
                // calls. Under ECB, the same value and key always give the same output text.
                return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP)
            }catch (e: Exception) {
                throw AesEncryptException(key, value, label, e)
            }
        }

        fun encrypt(value: String?) : String{
            try {
                if(value.isNullOrEmpty()){
                    throw AesEncryptException(key, value, null)
                }

                val bytes = value.toByteArray(Charsets.UTF_8)
                return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP)
            }catch(e: Exception){
                throw AesEncryptException(key, value, e)
            }
        }

    }

    class AesDecryptor(private val key:String?){
        private val cipher: Cipher

        init {
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

                if(key.isNullOrEmpty()){
                    throw AesDecryptException(key, null, null)
                }

                val mAesKey = key.toByteArray(Charsets.UTF_8)
                val keySpec = SecretKeySpec(mAesKey, "AES")

                cipher.init(Cipher.DECRYPT_MODE, keySpec)
            }catch(e:Exception){
                throw AesDecryptException(key, null, e)
            }
        }

        fun decryptWithLabel(value:String?, label: String?) : String{
            try {
                if(value.isNullOrEmpty()){
                    throw AesDecryptException(key, value, null)
                }
                // Invalid Base64, or a wrong key that breaks the padding check, fails here and is
                // wrapped. The decoded bytes become text in the platform default charset.
                return String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)))
            }catch(e:Exception){
                throw AesDecryptException(key, value, label, e)
            }
        }

        fun decrypt(value:String?) : String {
            try {
                if(value.isNullOrEmpty()){
                    throw AesDecryptException(key, value, null)
                }
                return String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)))
            }catch(e:Exception){
                throw AesDecryptException(key, value, e)
            }
        }
    }

    fun randomString(length: Int) : String {
        // Each character is drawn independently and uniformly from the set by SecureRandom; a zero
        // or negative length yields an empty string.
        return (0 until length).map { random.nextInt(ALPHANUMERIC.length) }.map { ALPHANUMERIC[it] }.joinToString("")
    }

    fun randomKey() : String = randomString(16)

    // the generated strings serve as keys, so they come from a secure source
    private val random = SecureRandom()

    private const val ALPHANUMERIC = "`1234567890-=\\~!@#\$%^&*()_+|qwertyuiop[]asdfghjkl'zxcvbnm,./QWERTYUIOP{}ASDFGHJKL:\"ZXCVBNM<>?;"
}
