/*
 * Starts a search when the keyboard's search action fires, reading the query from the etSearch
 * view rather than from the callback's TextView argument.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.main.CategorySearchActivity

/**
 * 검색어 입력창에서 검색 키를 누르면 입력한 검색어를 읽고 이벤트를 처리한 것으로 알린다.
 */
class CategorySearchEditorListener(@JvmField val activity: CategorySearchActivity) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes only the search action. Every other action id returns false, so
        // the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val etSearch = activity.findViewCached(ViewIds.etSearch) as EditText
            val text = etSearch.text
            activity.search(text.toString())
            return true
        }
        return false
    }

}
