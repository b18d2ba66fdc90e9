package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.SetAlvanexFragment

/**
 * Sends every click to SetAlvanexFragment.handleClick, whichever view fired it.
 */
class SetAlvanexClickListener(private val fragment: SetAlvanexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        SetAlvanexFragment.handleClick(this.fragment)
    }
}
