/*
 * Encodes a four-digit PIN as 16 characters by replacing each digit with a four-character entry
 * from a 160-character table, which is either supplied or drawn with SecureRandom from a fixed
 * alphabet.
 */
package app.crypto

import java.security.SecureRandom

class PinCodec(tableOrNull: String? = null) {
    private val m: Int = 10
    private val n: Int = 4
    private val w: Int = 4 // length of each lookup table entry
    val s: Int = m*n*w // length of shuffled table

    private val alphabet: String = "`1234567890-=\\~!@#\$%^&*()_+|qwertyuiop[]asdfghjkl'zxcvbnm,./QWERTYUIOP{}ASDFGHJKL:\"ZXCVBNM<>?;"

    var shuffledTable: String

    var lookupTable: Array<Array<String>>

    init {
        shuffledTable = tableOrNull.takeIf { !it.isNullOrEmpty() } ?: SecureRandom().let { random -> (0 until s).map {alphabet[random.nextInt(alphabet.length)]}.joinToString("") }

        lookupTable = Array(n) { Array(m) { "" } }
        var pos = 0
        for (col in lookupTable.indices) {
            for (row in lookupTable[col].indices) {
                // The entry for position col and digit row starts at (col*10+row)*4, so position
                // 1, digit 3 covers characters 52 to 55; a table shorter than s throws here.
                lookupTable[col][row] = shuffledTable.substring(pos, pos + w)
                pos += w
            }
        }
    }

    // Each PIN digit selects an entry from the table row of its position
    fun encode(s: String): String {
        // A wrong length returns an empty string, and a non-digit character throws.
        if (s.length != n) return ""
        var merged = ""
        for ((index, char) in s.withIndex()) {
            val extracted = lookupTable[index][char.toString().toInt()]
            merged += extracted
        }
        return merged
    }
}
