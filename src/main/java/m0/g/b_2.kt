package m0.g

/**
 * Map helpers.
 */
object b_2 {
    /**
     * A map of the given pairs, in their order; a later pair replaces an earlier one with the
     * same key.
     */
    @JvmStatic
    fun <K, V> c(vararg pairs: Pair<K, V>): Map<K, V> {
        val map = LinkedHashMap<K, V>(pairs.size)
        for (pair in pairs) {
            map[pair.first] = pair.second
        }
        return map
    }
}
