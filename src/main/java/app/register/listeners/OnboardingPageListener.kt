/*
 * Keeps the onboarding controls in step with the pager. On each selected page it redraws the
 * progress lines, sets the button label, adjusts the margins of the second radio button, checks
 * the matching radio button, and records the page in currentPage for OnboardingNextAction.
 */
package app.register.listeners

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.register.OnboardingActivity
import com.selsaren.alvanex.app.R

/**
 * params is a single LayoutParams object that is changed and reassigned on every selection.
 * margin0 and margin1 are the two values swapped between its sides.
 */
class OnboardingPageListener(
        private val activity: OnboardingActivity,
        private val params: LinearLayout.LayoutParams,
        private val margin0: Int,
        private val margin1: Int
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        for (i in 0 until activity.imageIds.size) {
            activity.indicatorLines!![i]?.visibility = View.INVISIBLE
        }

        if (position >= 0) {
            for (i in 0..position) {
                activity.indicatorLines!![i]?.visibility = View.VISIBLE
            }
        }

        // The last-page check comes first, so with a single image page 0 gets the start label.
        // Pages after 1 that are not the last change neither the label nor the margins.
        if (position == activity.imageIds.size - 1) {
            activity.findViewById<TextView>(ViewIds.nextText).text =
                    activity.resources.getText(R.string.onboarfing_button_start)
            params.marginStart = margin0
            params.marginEnd = margin0
            activity.findViewById<RadioButton>(ViewIds.onboarding_radio_02).layoutParams = params
        } else if (position == 0) {
            activity.findViewById<TextView>(ViewIds.nextText).text =
                    activity.resources.getText(R.string.onboarfing_button_next)
            params.marginStart = margin1
            params.marginEnd = margin0
            activity.findViewById<RadioButton>(ViewIds.onboarding_radio_02).layoutParams = params
        } else if (position == 1) {
            activity.findViewById<TextView>(ViewIds.nextText).text =
                    activity.resources.getText(R.string.onboarfing_button_next)
            params.marginStart = margin0
            params.marginEnd = margin1
            activity.findViewById<RadioButton>(ViewIds.onboarding_radio_02).layoutParams = params
        }

        activity.radioButtons!![position]?.isChecked = true
        activity.currentPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
