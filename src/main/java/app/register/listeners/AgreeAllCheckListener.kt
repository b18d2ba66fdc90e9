package app.register.listeners

import android.view.View
import android.widget.CheckBox
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.register.AgreeTermsActivity

/**
 * "Agree to all" parent checkbox — when toggled, propagates the new state into the terms
 * adapter and syncs the age checkbox to the same state.
 */
internal class AgreeAllCheckListener(private val activity: AgreeTermsActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val chkboxAll = activity.findViewById<CheckBox>(ViewIds.chkboxAll)
        // The age checkbox and every term follow the new state of the all-checkbox, in both
        // directions. The notify call redraws the rows.
        if (chkboxAll.isChecked) {
            activity.findViewById<CheckBox>(ViewIds.chkboxAge).isChecked = true
            activity.termsAdapter.agreed = true
            activity.termsAdapter.notifyDataSetChanged()
        } else {
            activity.findViewById<CheckBox>(ViewIds.chkboxAge).isChecked = false
            activity.termsAdapter.agreed = false
            activity.termsAdapter.notifyDataSetChanged()
        }
    }
}
