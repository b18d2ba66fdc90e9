/*
 * Handles the restore key screen's telecom response, hiding loading first. Code "0000" decrypts
 * the Telecom payload into keyInfo, then submits when the PIN is complete or otherwise opens the
 * bio prompt. Any other code shows the error popup with PublishRetryDialogListener.
 */
package app.alvanex.ui.callback

import app.api.model.ApiResponse
import app.api.model.Telecom
import app.base.BaseActivity
import app.restore.RequestDispatcher
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.fragment.menu.PublishRestoreKeyCheckAlvanexFragment

internal class PublishRestoreKeyResultHandler(
    val fragment: PublishRestoreKeyCheckAlvanexFragment,
    val handler: RequestDispatcher
) : (ApiResponse<*>?) -> Unit {

    override fun invoke(response: ApiResponse<*>?) {
        fragment.hideLoading()

        // A null response throws here, before any logging or branching.
        val result = response!!
        // 디버그용 메시지 (출력되지 않음)
        "requestEntryPush - end ${result.code} > ${result.result}"
        when (result.code) {
            "0000" -> {
                val responseResult = result.result
                if (responseResult is Telecom) {
                    try {
                        fragment.keyInfo = responseResult.decryptAuthData()
                        if (fragment.isPinComplete())
                            fragment.submitInput()
                        else fragment.showBioPrompt()
                    } catch (e: Exception) {
                        // On a decryption failure only a log is written, so keyInfo stays
                        // unchanged and neither submit nor the bio prompt runs.
                        e.logEncryptionError("Resp TelcomEcho")
                    }
                }
            }
            else -> {
                fragment.activity?.let { activity ->
                    (activity as BaseActivity).showErrorPopup(result, PublishRetryDialogListener(this))
                }
            }
        }
    }
}
