/*
 * Routes the final verifyByPin reply by its code to one of five outcomes: a completion dialog,
 * going back, an inline PIN error, a lock, or an error dialog. Every branch acts on the fragment
 * reached through pinRequestHandler.telcomHandler. The dialogs are given this handler, so their
 * listeners reach the fragment by the same path.
 */
package app.zalvano.callbacks

import android.widget.LinearLayout
import android.widget.TextView
import app.api.model.ApiResponse
import app.api.model.PartnerSpResponse
import app.core.LockEvent
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

/**
 * Handles the verifyByPin reply, the last step of the TelcomEcho → PinRequest → Check chain. Dialog
 * listeners reach the fragment through pinRequestHandler.
 */
internal class CheckResultHandler(
    val pinRequestHandler: PinRequestResultHandler
) : (ApiResponse<*>?) -> Unit {

    override fun invoke(response: ApiResponse<*>?) {
        val fragment = pinRequestHandler.telcomHandler.fragment
        // A fragment that is leaving gets no UI updates, and its loading indicator is left as it
        // was.
        if (fragment.isRemoving || fragment.isDetached) return
        fragment.hideLoading()
        // The response must be non-null. Each listed code picks one branch, and any other code
        // falls to the error dialog.
        when (response!!.code) {
            "0000" -> {
                // On success, pressing OK hands control to PartnerMoveClickListener, which decides
                // where the user goes next.
                MessageDialog.Builder(
                    fragment.activity!!,
                    fragment.getString(R.string.alliance_login_cert_complete_title),
                    fragment.getString(R.string.alliance_login_cert_complete_desc_01),
                    R.string.popup_button_ok,
                    null,
                    PartnerMoveClickListener(this)
                ).build().showIfNotFinishing()
            }

            "0101" -> {
                fragment.goBack()
            }

            "0302" -> {
                // For a wrong PIN, the text box is marked. The 0302 result, read as a
                // PartnerSpResponse, supplies masterFailCount for the pinpad_error_2 message.
                fragment.showInputError(fragment.requireView().findViewById<LinearLayout>(R.id.layoutTextBox))
                fragment.requireView().findViewById<TextView>(R.id.tvInfoBig).text =
                    String.format(
                        fragment.getString(R.string.pinpad_error_2),
                        (response.result as PartnerSpResponse).masterFailCount
                    )
                fragment.requireView().findViewById<TextView>(R.id.tvInfo)
                    .setText(R.string.pinpad_error_1)
            }

            "0303" -> {
                // Input state is cleared first, then 8020 is reported, then handleLockEvent runs
                // with LockFirst.
                fragment.clearInput()
                fragment
                    .schemeListener
                    .onMessage("8020", response.code)
                App.handleLockEvent(fragment.activity!!, LockEvent.LockFirst)
            }

            "40401", "40402" -> {
                // 40401 and 40402 are both passed on as 8003 with the original code, so a 40402
                // reply reports (8003, 40402).
                fragment
                    .schemeListener
                    .onMessage("8003", response.code)
            }

            else -> {
                // Input is cleared before the dialog is shown, so the pad is already empty when it
                // appears.
                fragment.clearInput()
                MessageDialog.Builder(
                    fragment.activity!!,
                    null,
                    response.message,
                    R.string.popup_button_ok,
                    null,
                    ServerErrorDialogListener(this, response)
                ).build().showIfNotFinishing()
            }
        }
    }
}
