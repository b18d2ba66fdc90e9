/*
 * Handles the check-change telecom response, hiding loading first. Code "0000" clears the input
 * and decrypts the Telecom payload into pushData, then submits if the PIN is complete or else
 * opens the bio prompt. Any other code shows the activity's error popup with a
 * RetryDialogListener.
 */
package app.alvanex.ui.callback

import app.api.model.ApiResponse
import app.api.model.Telecom
import app.base.BaseActivity
import app.restore.RequestDispatcher
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.fragment.menu.CheckChangeAlvanexFragment

internal class CheckChangeResultHandler(
    val fragment: CheckChangeAlvanexFragment,
    val handler: RequestDispatcher
) : (ApiResponse<*>?) -> Unit {

    override fun invoke(response: ApiResponse<*>?) {
        fragment.hideLoading()

        // 디버그용 메시지 (출력되지 않음)
        "requestEntryPush - end ${response!!.code} > ${response.result}"
        val result = response
        when (result.code) {
            "0000" -> {
                fragment.clearInput()
                val responseResult = result.result
                // A non-Telecom result is skipped without a popup, and the input stays cleared.
                if (responseResult is Telecom) {
                    try {
                        fragment.pushData = responseResult.decryptAuthData()
                        if (fragment.isPinComplete())
                            fragment.submitInput()
                        else fragment.showBioPrompt()
                    } catch (e: Exception) {
                        // On a decryption failure only a log is written, so pushData is not
                        // assigned and nothing is submitted.
                        e.logEncryptionError("Resp TelcomEcho")
                    }
                }
            }
            else -> {
                fragment.activity?.let { activity -> (activity as BaseActivity).showErrorPopup(result, RetryDialogListener(this)) }
            }
        }
    }
}
