package m0.o

/**
 * Text checks.
 */
object f {
    /**
     * True when [text] is empty or holds only whitespace.
     */
    @JvmStatic
    fun h(text: CharSequence): Boolean = text.all { Character.isWhitespace(it) }
}
