package app.zalvano.callbacks

import android.view.View
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

/**
 * Backspace listener: removes the last digit typed. No request is sent.
 */
internal class CheckRegistBackspaceListener(private val fragment: CheckRegistPartnerAlvanexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.deleteInput()
    }
}
