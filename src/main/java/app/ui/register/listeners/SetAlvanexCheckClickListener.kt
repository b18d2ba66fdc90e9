package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.SetAlvanexCheckFragment

/**
 * Sends every click to SetAlvanexCheckFragment.handleClick, whichever view fired it.
 */
class SetAlvanexCheckClickListener(private val fragment: SetAlvanexCheckFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        SetAlvanexCheckFragment.handleClick(this.fragment)
    }
}
