/*
 * Close handler that ignores the tapped view and returns SetBioAlvanexFragment through goBack.
 */
package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

internal class SetBioCloseListener(private val fragment: SetBioAlvanexFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.goBack()
    }
}
