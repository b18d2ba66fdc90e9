package app.core.common.ui.login

import android.view.View
import com.selsaren.alvanex.fragment.login.CheckAlvanexFragment

/**
 * Function-typed handler: the close icon does what the back key does.
 */
class CloseClickListener(private val fragment: CheckAlvanexFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        this.fragment.allowsBackPress()
    }
}
