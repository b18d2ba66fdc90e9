package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexCheckFragment

/**
 * View click handler for going back from the new alvanex check.
 */
internal class SetNewCheckCloseListener(private val fragment: SetNewAlvanexCheckFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.goBack()
    }
}
