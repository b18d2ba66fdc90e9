/*
 * Function object matching CheckedChangeAdapter's parameter type that hands each checkbox change
 * and its new state to the activity's static syncAllCheckBox.
 */
package app.register.listeners

import android.widget.CompoundButton
import com.selsaren.alvanex.activity.register.AgreeTermsActivity

/**
 * Forwards checkbox state changes to [AgreeTermsActivity.syncAllCheckBox].
 */
internal class ChkboxCheckedListener(private val activity: AgreeTermsActivity) :
    (CompoundButton, Boolean) -> Unit {

    override fun invoke(buttonView: CompoundButton, isChecked: Boolean) {
        AgreeTermsActivity.syncAllCheckBox(activity, buttonView, isChecked)
    }
}
