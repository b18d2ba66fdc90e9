package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexCheckFragment

/**
 * Click listener that finishes the new alvanex check; the view is ignored.
 */
internal class SetNewCheckClick(val fragment: SetNewAlvanexCheckFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        SetNewAlvanexCheckFragment.finishFragment(fragment)
    }
}
