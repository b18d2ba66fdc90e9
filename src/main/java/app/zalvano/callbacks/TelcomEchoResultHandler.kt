/*
 * Handles the first reply of the PIN chain and owns the service and fragment that the later
 * handlers use. On success it shows loading and asks the service for telecom info, with a
 * PinRequestResultHandler built on this handler. 40401 and 40402 become 8003 reports, and other
 * codes show a message dialog.
 */
package app.zalvano.callbacks

import app.api.model.ApiResponse
import app.api.model.AppCallResponse
import app.restore.PartnerAuthManager
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class TelcomEchoResultHandler(
    val service: PartnerAuthManager,
    val fragment: CheckRegistPartnerAlvanexFragment
) : (ApiResponse<AppCallResponse?>?) -> Unit {

    override fun invoke(response: ApiResponse<AppCallResponse?>?) {
        // Returns without hiding loading when the fragment is removing or detached.
        if (fragment.isRemoving || fragment.isDetached) return
        fragment.hideLoading()

        // response must be non-null. On success it is also passed whole to requestTelecomInfo.
        when (response!!.code) {
            "0000" -> {
                fragment.showLoading()
                try {
                    service.requestTelecomInfo(response, PinRequestResultHandler(this))
                } catch (e: Exception) {
                    // If requestTelecomInfo throws, no reply follows. Progress is hidden, the error
                    // is logged as "Req TelcomEcho", and it is reported as 8001 under 8020.
                    fragment.hideLoading()
                    e.logEncryptionError("Req TelcomEcho")
                    fragment
                        .schemeListener
                        .onMessage("8020", "8001")
                }
            }

            "40401", "40402" -> {
                fragment
                    .schemeListener
                    .onMessage("8003", response.code)
            }

            else -> {
                // OK on this dialog reports 8020 with the server code.
                MessageDialog.Builder(
                    fragment.activity!!,
                    null,
                    response.message,
                    R.string.popup_button_ok,
                    null,
                    TelcomEchoDialogListener(this, response)
                ).build().showIfNotFinishing()
            }
        }
    }
}
