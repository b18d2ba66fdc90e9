/*
 * Shows the clear button while the watched field holds any text and hides it when the field is
 * empty.
 */
package app.register.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.register.InputInfoActivity

class EmailTextWatcher(private val activity: android.app.Activity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * The button is looked up by ViewIds.btnClear in whichever activity was passed in. INVISIBLE
     * keeps its space in the layout.
     */
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) activity.findViewById<ImageButton>(ViewIds.btnClear).visibility =
            View.VISIBLE else activity.findViewById<ImageButton>(ViewIds.btnClear).visibility =
            View.INVISIBLE
    }
}
