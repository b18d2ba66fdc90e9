package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckChangeAlvanexFragment

/**
 * Backspace listener that removes the last digit typed; the view is ignored.
 */
internal class CheckChangeClick(val fragment: CheckChangeAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.deleteInput()
    }
}
