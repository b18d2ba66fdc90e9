package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexFragment

/**
 * Click listener that finishes the new alvanex screen; the view is ignored.
 */
internal class SetNewAlvanexClick(private val fragment: SetNewAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        SetNewAlvanexFragment.finishFragment(fragment)
    }
}
