package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.SetAlvanexCheckFragment

/**
 * Removes the last digit typed, whichever view fired it.
 */
class SetAlvanexCheckClickListener(private val fragment: SetAlvanexCheckFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.fragment.deleteInput()
    }
}
