/*
 * Creates or parses a 46-character restore string. An empty input generates random parts and
 * builds result from them, and a 46-character input is split at 10 and 42. Any other length leaves
 * backupPw and restoreKey empty, hash and hash4 null, and isValid false.
 */
package app.restore

import app.crypto.RandomText
import java.security.MessageDigest

// result layout: 10-char backup password, 32-char restore key, 4-char hash prefix
class RestoreKeyManager(@JvmField var result:String) {
    @JvmField var backupPw:String = ""
    @JvmField var restoreKey:String = ""
    private var hash:String? = null
    @JvmField var hash4:String? = null

    init {
        if( result.isEmpty() ){
            backupPw = RandomText.randomString(10)
            restoreKey = RandomText.randomString(32)
            this.hash = sha256(backupPw + restoreKey)
            this.hash4 = hash?.substring(0, 4)
            result = backupPw+restoreKey+hash4
        }else if( result.length == 46 ){
            this.backupPw = this.result.substring(0, 10)
            this.restoreKey = this.result.substring(10, 42)
            this.hash = sha256(backupPw + restoreKey)
            this.hash4 = this.result.substring(42, this.result.length)
        }
    }

    /**
     * hash is already upper-case hex and hash4 is upper-cased here, so an input whose prefix is
     * lower-case hex still validates.
     */
    fun isValid() : Boolean = (result.length == 46) && (hash?.substring(0,4) == hash4?.uppercase())

    // Upper-case hex SHA-256 of the UTF-8 bytes of value
    private fun sha256(value: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        val hex = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val v = b.toInt()
            // Example: byte -1 gives v = -1; (v shr 4) and 0xf is 15, and v and 0xf is 15, so the
            // byte appends "FF".
            hex.append("0123456789ABCDEF"[v shr 4 and 0xf])
            hex.append("0123456789ABCDEF"[v and 0xf])
        }
        return hex.toString()
    }

    override fun toString() = "RestoreKeyManager(result='$result', backupPw='$backupPw', restoreKey='$restoreKey', hash='$hash', hash4='$hash4')"
}
