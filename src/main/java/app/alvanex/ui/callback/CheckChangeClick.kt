package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckChangeAlvanexFragment

/**
 * Click listener that refreshes the change check input; the view is ignored.
 */
internal class CheckChangeClick(val fragment: CheckChangeAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        CheckChangeAlvanexFragment.refreshInput(fragment)
    }
}
