/*
 * Keeps the clear button enabled only while the search field holds at least one character,
 * updating it after each edit. The two earlier change callbacks do nothing, and a null Editable
 * leaves the button's state unchanged.
 */
package app.ui.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.main.CategorySearchActivity

class CategorySearchTextWatcher(@JvmField val activity: CategorySearchActivity) :
    TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            (activity.findViewCached(ViewIds.btnClear) as Button).isEnabled = it.isNotEmpty()
        }
    }

}
