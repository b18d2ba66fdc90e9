package m0.o

/**
 * Finds the first of [b] at or after a start index and returns its index and length.
 */
class g(@JvmField val b: List<String>, @JvmField val c: Boolean) : (CharSequence, Int) -> Pair<Int, Int>? {
    /**
     * Returns the match index paired with the matched string's length, or null when none of b
     * occurs from the start index on. c is passed as the ignore-case flag.
     */
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val start = if (startIndex < 0) 0 else startIndex
        if (!c && b.size == 1) {
            val string = b.single()
            val index = sequence.indexOf(string, startIndex, c)
            return if (index < 0) null else index to string.length
        }

        // The range includes sequence.length, so an empty string in b matches at the end.
        val indices = start..sequence.length
        if (sequence is String) {
            // Smart cast selects the String overload of regionMatches.
            for (index in indices) {
                // At each index, the first string in list order that matches wins, not the
                // longest.
                val matchingString = b.firstOrNull { item -> item.regionMatches(0, sequence, index, item.length, c) }
                if (matchingString != null) return index to matchingString.length
            }
        } else {
            for (index in indices) {
                val matchingString = b.firstOrNull { item -> item.regionMatches(0, sequence, index, item.length, c) }
                if (matchingString != null) return index to matchingString.length
            }
        }
        return null
    }
}
