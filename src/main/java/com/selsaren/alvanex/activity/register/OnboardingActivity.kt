/*
 * Shows a three-page onboarding pager with one indicator line and one radio button per page.
 * imageIds and textIds are handed to OnboardingPagerAdapter, and the indicator and radio views are
 * kept in arrays in page order for the listeners to use. onCreate converts the indicator size from
 * dp to pixels and passes it to OnboardingPageListener. The radio group and the next button have
 * their own listener classes that take this activity. Back offers to close the app.
 */
package com.selsaren.alvanex.activity.register

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import app.ui.dialog.MessageDialog
import app.base.BaseActivity
import app.register.listeners.OnboardingNextAction
import app.register.listeners.OnboardingPageListener
import app.register.listeners.OnboardingPagerAdapter
import app.register.listeners.OnboardingRadioListener
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnboardingActivity : BaseActivity() {
    // Listed in page order; this list and textIds both have three entries, one per page.
    val imageIds = listOf(
            R.drawable.onboarding_img_01,
            R.drawable.onboarding_img_02,
            R.drawable.onboarding_img_03
    )

    // Each page's text is a drawable resource, not a string.
    val textIds = listOf(
            R.drawable.onboarding_txt_01,
            R.drawable.onboarding_txt_02,
            R.drawable.onboarding_txt_03
    )

    // Set in onCreate. Reading either array earlier throws UninitializedPropertyAccessException.
    lateinit var indicatorLines: Array<View?>
    lateinit var radioButtons: Array<RadioButton?>

    // Starts at 0, the first page; this class never changes it.
    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        indicatorLines = arrayOf<View?>(
                viewOnboardingLine1,
                viewOnboardingLine2,
                viewOnboardingLine3)

        radioButtons = arrayOf<RadioButton?>(
                onboarding_radio_01,
                onboarding_radio_02,
                onboarding_radio_03)

        pager.adapter = OnboardingPagerAdapter(
                this,
                imageIds,
                textIds
        )
        // The first radio is checked so the indicator matches page 0 before any page change.
        onboarding_radio_01.isChecked = true
        val dpi = resources.displayMetrics.densityDpi.toFloat()
        val mdpi = 160f
        // Converts dp to pixels with densityDpi / 160. At 480 dpi the factor is 3, so height is 14
        // × 3 = 42 px and width is 35 × 3 = 105 px, cut to whole pixels.
        val height = (14 * (resources.displayMetrics.densityDpi / mdpi)).toInt()
        val width = (35 * (dpi / mdpi)).toInt()

        // Both sizes start as WRAP_CONTENT; the pixel sizes are passed to the page listener
        // separately.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        pager.addOnPageChangeListener(OnboardingPageListener(this, params, height, width))
        layoutNext.setOnDebouncedClick(OnboardingNextAction(this))
        onboarding_radio_group.setOnCheckedChangeListener(OnboardingRadioListener(this))
    }

    override fun onBackPressed() {
        // Only the positive button acts: finishAffinity closes this activity and the ones below it
        // in the task that share its affinity.
        val listener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finishAffinity()
            }
        }
        val message = getString(R.string.home_close_popup)
        val positiveText = getString(R.string.popup_button_yes)
        val negativeText = getString(R.string.popup_button_no)

        // A null title gives a dialog with only a message, built from already resolved strings
        // instead of resource ids.
        val dialog = MessageDialog.Builder(this, null, message, positiveText, negativeText, listener).build()
        dialog.showIfNotFinishing()
    }
}
