/*
 * Forwards a tap on the start button to the activity's static startRegistration, ignoring which
 * view was clicked.
 */
package app.register.listeners

import android.view.View
import com.selsaren.alvanex.activity.register.StartAlvanexActivity

/**
 * Click handler that calls [StartAlvanexActivity.startRegistration].
 */
internal class StartAlvanexClickListener(private val activity: StartAlvanexActivity) :
    (View) -> Unit {

    override fun invoke(v: View) {
        StartAlvanexActivity.startRegistration(activity)
    }
}
