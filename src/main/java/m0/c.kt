package m0

import java.io.Serializable

/**
 * Serialization fails at runtime unless both values are themselves Serializable.
 */
data class c<out A, out B>(
    /** Returns the first value */
    @JvmField val b: A,
    /** Returns the second value */
    @JvmField val c: B
) : Serializable {

    /** Returns string representation of the pair including its first and second values. */
    override fun toString(): String = "($b, $c)"
}
