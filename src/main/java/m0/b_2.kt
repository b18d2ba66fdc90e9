/*
 * Immutable three-part version with each part in 0..255, packed as c<<16 + d<<8 + e so that
 * ordering, equality and hashing all compare one int. For example, 1.3.71 packs to
 * 65536+768+71=66375.
 */
package m0

/** Version made of three components, packed into [b] for comparison. */
class b_2(@JvmField val c: Int, @JvmField val d: Int, @JvmField val e: Int): Comparable<b_2> {

    init {
        if (c !in 0..255 || d !in 0..255 || e !in 0..255)
            throw IllegalArgumentException("Version components are out of range: $c.$d.$e")
    }

    @JvmField
    val b = (c.shl(16)) + (d.shl(8)) + e

    override fun toString(): String = "$c.$d.$e"

    override fun compareTo(other: b_2): Int = this.b - other.b

    override fun equals(other: Any?): Boolean = (this === other) || (other is b_2 && this.b == other.b)

    override fun hashCode(): Int = b

    companion object {
        @JvmField
        val f = b_2(1, 3, 71)
    }
}
