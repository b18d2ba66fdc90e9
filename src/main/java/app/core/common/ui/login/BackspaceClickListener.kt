package app.core.common.ui.login

import android.view.View
import com.selsaren.alvanex.fragment.login.CheckAlvanexFragment

/**
 * Removes the last digit typed, whichever view fired it.
 */
class BackspaceClickListener(private val fragment: CheckAlvanexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.fragment.deleteInput()
    }
}
