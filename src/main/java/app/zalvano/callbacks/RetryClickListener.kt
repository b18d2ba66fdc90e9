package app.zalvano.callbacks

import android.view.View
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

/**
 * Retry only clears the entered input through resetInput. No request is sent.
 */
internal class RetryClickListener(private val fragment: CheckRegistPartnerAlvanexFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        CheckRegistPartnerAlvanexFragment.resetInput(fragment)
    }
}
