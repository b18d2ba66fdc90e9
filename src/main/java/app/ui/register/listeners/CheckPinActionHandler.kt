/*
 * Function-typed handler that calls CheckPinFragment.allowsBackPress for any view and discards the
 * result.
 */
package app.ui.register.listeners

import android.view.View
import com.selsaren.alvanex.fragment.register.CheckPinFragment

class CheckPinActionHandler(private val fragment: CheckPinFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        this.fragment.allowsBackPress()
    }
}
