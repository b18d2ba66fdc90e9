/*
 * Handles the agree button on the terms screen as a chain of gates: the age box must be checked,
 * then every required term must be ticked. Only then are the ticked terms copied into the
 * activity's extraTerms and a send-email confirmation shown. That dialog's positive button,
 * through ProceedToAuthListener, carries extraTerms to the email-auth screen, so the list must be
 * filled before the dialog appears.
 */
package app.register.listeners

import android.view.View
import android.widget.CheckBox
import app.api.model.ReqRegisterComplete
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.AgreeTermsActivity
import com.selsaren.alvanex.app.R

/**
 * Validates the age-confirmation flag and that all required terms are ticked, then shows
 * the send-email dialog. On confirm, takes the activity forward to [AuthEmailActivity]
 * with the captured extra-terms list.
 */
internal class AgreeButtonClickHandler(internal val activity: AgreeTermsActivity) :
    (View) -> Unit {

    override fun invoke(v: View) {
        val chkboxAge = activity.findViewById<CheckBox>(ViewIds.chkboxAge)
        // Age is checked first, so an unchecked age box shows its error even when required terms
        // are also missing.
        if (chkboxAge.isChecked) {
            var isallTermsAgreed = true
            for (terms in activity.termsList) {
                // A term counts as required only when require_yn is exactly "Y". A single required
                // term with addFlag false blocks the step.
                if (terms.require_yn == "Y" && !terms.addFlag) {
                    isallTermsAgreed = false
                    break
                }
            }
            if (!isallTermsAgreed) {
                (
                    MessageDialog.Builder(
                        activity,
                        R.string.join_004_compulsory_agree_title,
                        R.string.join_004_compulsory_agree,
                        R.string.popup_button_ok,
                        null,
                        null
                    ).build()
                ).showIfNotFinishing()
            } else {
                // Every ticked term is recorded, optional ones too, each as a history entry with
                // agreement value "Y"; seq and comm_cd must be non-null or the !! throws.
                for (i in 0 until activity.termsList.size) {
                    if (activity.termsList[i].addFlag) {
                        // Entries are appended without clearing the list first, so each press that
                        // passes both gates adds one more entry per ticked term.
                        activity.extraTerms.add(
                            ReqRegisterComplete.TermsHist(
                                activity.termsList[i].seq!!,
                                activity.termsList[i].comm_cd!!,
                                "Y"
                            )
                        )
                    }
                }

                val message = activity.getString(R.string.join_004_send_email, App.prefs().email)
                // The listener keeps this handler to reach the activity and its extraTerms when
                // the dialog button is pressed.
                val listener = ProceedToAuthListener(this)
                (
                    MessageDialog.Builder(
                        activity,
                        null,
                        message,
                        R.string.popup_button_ok,
                        null,
                        listener
                    ).build()
                ).showIfNotFinishing()
            }
        } else {
            (
                MessageDialog.Builder(
                    activity,
                    null,
                    activity.getString(R.string.join_004_check_over_age_err),
                    activity.getString(R.string.popup_button_ok),
                    null,
                    null
                ).build()
            ).showIfNotFinishing()
        }
    }
}
