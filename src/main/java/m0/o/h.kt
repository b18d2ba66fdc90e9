package m0.o

/**
 * Returns the part of [b] covered by a range.
 */
class h(@JvmField val b: CharSequence) : (IntRange) -> String {
    /**
     * IntRange is inclusive and subSequence's end is exclusive, hence the +1; 2..4 takes
     * characters 2, 3 and 4.
     */
    override fun invoke(it: IntRange) = b.subSequence(it.first, it.last + 1).toString()
}
