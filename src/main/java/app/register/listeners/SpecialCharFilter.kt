/*
 * Rejects any inserted text that contains a character isWhitespaceOrSpace accepts.
 */
package app.register.listeners

import android.text.InputFilter
import android.text.Spanned
import app.util.extensions.isWhitespaceOrSpace

object SpecialCharFilter : InputFilter {
    override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
    ): CharSequence? {

        for (i in source.indices) {

            if (source[i].isWhitespaceOrSpace()) {
                // An empty string drops the whole insertion, so pasting "a b" inserts nothing.
                // Returning null below keeps the source unchanged.
                return ""
            }

        }

        return null
    }
}
