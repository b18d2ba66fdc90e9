/*
 * Close-button handler in function form. Invoking it ignores the view and calls the fragment's
 * allowsBackPress.
 */
package app.zalvano.callbacks

import android.view.View
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class CheckRegistCloseListener(
    private val fragment: CheckRegistPartnerAlvanexFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.allowsBackPress()
    }
}
