/*
 * Advances the onboarding pager one page with animation. On the last page it instead stores the
 * onboarding flag as true in preferences and closes the activity. It relies on currentPage, which
 * OnboardingPageListener updates on each selection.
 */
package app.register.listeners

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.resources.ids.ViewIds
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.OnboardingActivity

class OnboardingNextAction(private val activity: OnboardingActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.currentPage == activity.imageIds.size - 1) {
            App.prefs().prefs.edit().putBoolean("onboarding", true).apply()
            activity.finish()
        } else {
            activity.findViewById<ViewPager>(ViewIds.pager)
                    .setCurrentItem(activity.currentPage + 1, true)
        }
    }
}
