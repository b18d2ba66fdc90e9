package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckWithdrawalFragment

/**
 * Click listener that runs the pinpad action of the withdrawal check.
 */
internal class CheckWithdrawalClick(private val fragment: CheckWithdrawalFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        CheckWithdrawalFragment.runPinpadAction(fragment)
    }
}
