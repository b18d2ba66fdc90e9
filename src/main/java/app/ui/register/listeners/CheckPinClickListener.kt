package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.CheckPinFragment

/**
 * Sends every click to the fragment's static handleClick, whichever view fired it.
 */
class CheckPinClickListener(private val fragment: CheckPinFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        CheckPinFragment.handleClick(this.fragment)
    }
}
