/*
 * Labels a failed RSA encryption, passing the key, input and cause upward.
 */
package app.crypto

class RsaEncryptException(privateKey: String, text: String, cause: Throwable?) :
	BackupException(
		"RSA Encrypt",
		privateKey,
		text,
		cause
	)
