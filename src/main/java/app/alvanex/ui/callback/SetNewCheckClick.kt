package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexCheckFragment

/**
 * Backspace listener that removes the last digit typed; the view is ignored.
 */
internal class SetNewCheckClick(val fragment: SetNewAlvanexCheckFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        SetNewAlvanexCheckFragment.finishFragment(fragment)
    }
}
