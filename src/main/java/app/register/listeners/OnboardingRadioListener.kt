/*
 * Moves the onboarding pager to the page of the checked radio button. The first button selects
 * page 0 and the second selects page 1. Any other id, including the -1 RadioGroup sends when its
 * selection is cleared, selects page 2.
 */
package app.register.listeners

import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.register.OnboardingActivity
import com.selsaren.alvanex.app.R

class OnboardingRadioListener(private val activity: OnboardingActivity) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.onboarding_radio_01 -> {
                activity.findViewById<ViewPager>(ViewIds.pager).currentItem = 0

            }
            R.id.onboarding_radio_02 -> {
                activity.findViewById<ViewPager>(ViewIds.pager).currentItem = 1
            }
            else -> {
                activity.findViewById<ViewPager>(ViewIds.pager).currentItem = 2
            }
        }
    }
}
