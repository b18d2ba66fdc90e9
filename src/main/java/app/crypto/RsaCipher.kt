/*
 * Encrypts UTF-8 text with an RSA private key. The key is given as Base64 PKCS#8 bytes, and the
 * result is Base64 ciphertext with no line breaks. parsePrivateKey builds the key, and encryptRsa
 * wraps any failure in its own exception.
 */
package app.crypto

import android.util.Base64
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

fun encryptRsa(privateKey: String, text: String): String {

	return try {
		Cipher.getInstance("RSA/ECB/PKCS1Padding").let {
			it.init(Cipher.ENCRYPT_MODE, parsePrivateKey(privateKey))
			text.toByteArray(Charsets.UTF_8).let { bytes ->
				Base64.encodeToString(it.doFinal(bytes), Base64.NO_WRAP)
			}
		}
	} catch (e: Exception) {
		// Every failure ends up here, including a bad key string or a missing algorithm. The
		// thrown exception carries both the key and the input text.
		throw RsaEncryptException(
			privateKey = privateKey,
			text = text,
			cause = e
		)
	}
}

@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun parsePrivateKey(privateKey: String): PrivateKey =
	KeyFactory.getInstance("RSA").generatePrivate(
		PKCS8EncodedKeySpec(
			Base64.decode(privateKey, Base64.NO_WRAP)
		)
	)
