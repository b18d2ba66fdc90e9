/*
 * Function object for a Boolean result in splash: true continues to the permission check, and
 * false finishes the activity's affinity.
 */
package app.core

import com.selsaren.alvanex.SplashActivity

public class SplashResultHandler internal constructor(private val activity: SplashActivity) :
    ((Boolean) -> Unit) {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.checkPermission()
        } else {
            activity.finishAffinity()
        }
    }
}
