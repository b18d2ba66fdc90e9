package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexFragment

/**
 * Backspace listener that removes the last digit typed; the view is ignored.
 */
internal class SetNewAlvanexClick(private val fragment: SetNewAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        SetNewAlvanexFragment.finishFragment(fragment)
    }
}
