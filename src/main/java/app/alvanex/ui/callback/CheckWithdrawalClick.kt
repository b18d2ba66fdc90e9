package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckWithdrawalFragment

/**
 * Backspace listener that removes the last digit of the withdrawal check.
 */
internal class CheckWithdrawalClick(private val fragment: CheckWithdrawalFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.deleteInput()
    }
}
