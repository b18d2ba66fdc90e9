/*
 * Lowercases typed or pasted text using English locale rules, overriding the upper-casing
 * behaviour inherited from InputFilter.AllCaps. Returning a plain String drops any spans on the
 * input.
 */
package app.ui.listener

import android.text.InputFilter
import android.text.Spanned
import java.util.Locale

/**
 * 입력한 문자를 영문 소문자로 바꾼다.
 */
class LowerCaseInputFilter : InputFilter.AllCaps() {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        return source.toString().lowercase(Locale.ENGLISH)
    }
}
