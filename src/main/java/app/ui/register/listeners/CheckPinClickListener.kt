package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.CheckPinFragment

/**
 * Removes the last digit typed, whichever view fired it.
 */
class CheckPinClickListener(private val fragment: CheckPinFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.fragment.deleteInput()
    }
}
