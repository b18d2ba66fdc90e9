/*
 * Labels a failed RSA decryption, passing the key, input and cause upward.
 */
package app.crypto

class RsaDecryptException(privateKey: String, encoded: String, cause: Throwable?) :
	BackupException(
		"RSA Decrypt",
		privateKey,
		encoded,
		cause
	)
