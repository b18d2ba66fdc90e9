package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckWithdrawalFragment

/**
 * Back goes to the alvanex menu rather than plain goBack.
 */
internal class CheckWithdrawalCloseListener(val fragment: CheckWithdrawalFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.allowsBackPress()
    }
}
