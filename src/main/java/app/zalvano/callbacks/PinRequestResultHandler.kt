/*
 * Handles the telecom-info reply. Success shows loading and starts PIN verification, listed
 * failure codes are forwarded to the scheme listener, and other codes show a message dialog. The
 * fragment and service come from the TelcomEchoResultHandler passed in, so each step reuses the
 * same pair.
 */
package app.zalvano.callbacks

import app.api.model.ApiResponse
import app.api.model.Telecom
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

/**
 * Second step of the chain. On 0000 it sends the PIN via verifyByPin, with CheckResultHandler as
 * the next callback.
 */
internal class PinRequestResultHandler(
    val telcomHandler: TelcomEchoResultHandler
) : (ApiResponse<Telecom>?) -> Unit {

    override fun invoke(response: ApiResponse<Telecom>?) {
        val fragment = telcomHandler.fragment
        if (fragment.isRemoving || fragment.isDetached) return
        fragment.hideLoading()
        when (response!!.code) {
            "0000" -> {
                // Loading is shown again because the next handler, CheckResultHandler, hides it
                // when its reply arrives.
                fragment.showLoading()
                try {
                    telcomHandler.service.verifyByPin(
                        fragment.inputPin(),
                        CheckResultHandler(this)
                    )
                } catch (e: Exception) {
                    // If verifyByPin throws, no callback will run. Progress is hidden here, and the
                    // failure is reported as 8001 under 8020.
                    fragment.hideLoading()
                    e.logEncryptionError("Req PK4-3")
                    fragment
                        .schemeListener
                        .onMessage("8020", "8001")
                }
            }

            "0104", "0105", "0301", "0305", "0309", "0317" -> {
                // Unlike EntryPushResultHandler, 0301 is in this list and 0320 is not.
                fragment
                    .schemeListener
                    .onMessage("8020", response.code)
            }

            "40401", "40402" -> {
                fragment
                    .schemeListener
                    .onMessage("8003", response.code)
            }

            else -> {
                // OK on this dialog reports 8020 with the server code through
                // PinRequestDialogListener.
                MessageDialog.Builder(
                    fragment.activity!!,
                    null,
                    response.message,
                    R.string.popup_button_ok,
                    null,
                    PinRequestDialogListener(this, response)
                ).build().showIfNotFinishing()
            }
        }
    }
}
