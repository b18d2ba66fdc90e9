package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.SetAlvanexFragment

/**
 * Removes the last digit typed, whichever view fired it.
 */
class SetAlvanexClickListener(private val fragment: SetAlvanexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.fragment.deleteInput()
    }
}
