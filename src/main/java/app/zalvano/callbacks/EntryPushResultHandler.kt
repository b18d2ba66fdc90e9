/*
 * Handles the entry-push reply. On success it stores decrypted auth data on the fragment and may
 * submit the PIN. Listed failure codes go straight to the scheme listener, and other codes show a
 * message dialog whose OK reports 8020.
 */
package app.zalvano.callbacks

import app.api.model.ApiResponse
import app.api.model.Telecom
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class EntryPushResultHandler(val fragment: CheckRegistPartnerAlvanexFragment) : (ApiResponse<*>?) -> Unit {

    override fun invoke(response: ApiResponse<*>?) {
        // Skipped when the fragment is leaving, before loading is hidden.
        if (fragment.isRemoving || fragment.isDetached) return
        fragment.hideLoading()
        "requestEntryPush - end ${response!!.code} > ${response.result}".toString()
        when (response.code) {
            "0000" -> {
                try {
                    val dataInfo = response.result
                    // Only a Telecom result is decrypted. Any other result type leaves
                    // encryptedInfo unchanged, and nothing is submitted.
                    if (dataInfo is Telecom) {
                        fragment.encryptedInfo = dataInfo.decryptAuthData()
                        // Input is submitted only after encryptedInfo is set and the input check
                        // passes. Otherwise nothing more happens here.
                        if (fragment.isPinComplete())
                            fragment.submitInput()
                    }
                } catch (e: Exception) {
                    // Any exception from decryption or submission is logged and reported as 8020,
                    // with 8001 in place of the server code.
                    e.logEncryptionError("Resp TelcomEcho")
                    fragment
                        .schemeListener
                        .onMessage("8020", "8001")
                }
            }

            "0104", "0105", "0305", "0309", "0317", "0320" -> {
                // These six codes skip the dialog and report 8020 with the server code, so 0317
                // gives (8020, 0317).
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
                MessageDialog.Builder(
                    fragment.activity!!,
                    null,
                    response.message,
                    R.string.popup_button_ok,
                    null,
                    EntryPushDialogListener(this, response)
                ).build().showIfNotFinishing()
            }
        }
    }
}
