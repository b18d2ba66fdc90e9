// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/activity_onboarding.xml that OnboardingActivity.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.activity_onboarding

import com.selsaren.alvanex.app.R

val android.app.Activity.viewOnboardingLine1: android.view.View get() = findViewById(R.id.viewOnboardingLine1)
val android.app.Activity.viewOnboardingLine2: android.view.View get() = findViewById(R.id.viewOnboardingLine2)
val android.app.Activity.viewOnboardingLine3: android.view.View get() = findViewById(R.id.viewOnboardingLine3)
val android.app.Activity.pager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.pager)
val android.app.Activity.onboarding_radio_group: android.widget.RadioGroup get() = findViewById(R.id.onboarding_radio_group)
val android.app.Activity.onboarding_radio_01: android.widget.RadioButton get() = findViewById(R.id.onboarding_radio_01)
val android.app.Activity.onboarding_radio_02: android.widget.RadioButton get() = findViewById(R.id.onboarding_radio_02)
val android.app.Activity.onboarding_radio_03: android.widget.RadioButton get() = findViewById(R.id.onboarding_radio_03)
val android.app.Activity.layoutNext: android.widget.LinearLayout get() = findViewById(R.id.layoutNext)
