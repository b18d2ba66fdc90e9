/*
 * Tracks whether the app is in the foreground by counting started activities across the
 * Application lifecycle callbacks. The count rises in onActivityStarted and falls in
 * onActivityStopped. When it reaches zero, the app is reported as entering the background, and
 * when the next start brings it back to one, the return is reported. It also flags pending popups
 * whenever a SplashActivity is created.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selsaren.alvanex.App
import com.selsaren.alvanex.SplashActivity

internal class ActivityTracker(val app: App) : Application.ActivityLifecycleCallbacks {

    private var activityCount = 0
    /**
     * Starts as Fore, so the very first start at launch is not reported as a return from the
     * background.
     */
    private var foregroundState = App.ForegroundState.Fore

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        if (activity is SplashActivity) {
            app.popupsPending = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++

        if (activityCount == 1) {
            if (foregroundState == App.ForegroundState.Back) {
                App.onReturnFromBackground(app, activity)
            }
            foregroundState = App.ForegroundState.ReturnFore
        } else if (activityCount > 1) {
            foregroundState = App.ForegroundState.Fore
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--

        if (activityCount == 0) {
            foregroundState = App.ForegroundState.Back
            App.onEnterBackground(app, activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
