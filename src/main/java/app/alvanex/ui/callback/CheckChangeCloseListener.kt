/*
 * Function-typed close handler that ignores the tapped view and sends CheckChangeAlvanexFragment
 * back through goBack.
 */
package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckChangeAlvanexFragment

internal class CheckChangeCloseListener(private val fragment: CheckChangeAlvanexFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.goBack()
    }
}
