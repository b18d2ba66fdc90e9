package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexFragment

/**
 * View click handler for going back from the new alvanex screen.
 */
internal class SetNewAlvanexCloseListener(private val fragment: SetNewAlvanexFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.goBack()
    }
}
