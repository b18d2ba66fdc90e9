/*
 * Function-typed handler that passes its fragment to SetAlvanexFragment.closeSelf, whichever view
 * invokes it.
 */
package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.SetAlvanexFragment

class SetAlvanexActionHandler(private val fragment: SetAlvanexFragment): (View) -> Unit {
    override fun invoke(v: View) {
        SetAlvanexFragment.closeSelf(this.fragment)
    }
}
