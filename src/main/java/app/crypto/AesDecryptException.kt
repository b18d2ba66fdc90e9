/*
 * Decryption failure exception; the labelled constructor appends the label after a hyphen, leaving
 * nothing after it when the label is missing.
 */
package app.crypto

class AesDecryptException: BackupException {
    constructor(key:String?, text:String?, cause: Throwable?)
            : super("ASE Decrypt", key, text, cause)

    constructor(key: String?, text: String?, label: String?, cause: Throwable?)
            : super("ASE Decrypt-${if(label.isNullOrEmpty()) "" else label}", key, text, cause)
}
