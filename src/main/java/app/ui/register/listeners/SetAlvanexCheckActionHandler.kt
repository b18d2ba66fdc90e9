package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.SetAlvanexCheckFragment

/**
 * Function-typed handler that forwards to goBack, whichever view is passed.
 */
class SetAlvanexCheckActionHandler(private val fragment: SetAlvanexCheckFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        this.fragment.goBack()
    }
}
