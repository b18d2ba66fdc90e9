/*
 * Sends taps on the terms screen's back control to the activity's own back handling.
 */
package app.register.listeners

import android.view.View
import com.selsaren.alvanex.activity.register.AgreeTermsActivity

/**
 * Standard back-arrow handler.
 */
internal class BackPressClickListener(private val activity: AgreeTermsActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        activity.onBackPressed()
    }
}
