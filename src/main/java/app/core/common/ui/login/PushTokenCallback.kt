package app.core.common.ui.login

import android.content.DialogInterface
import app.api.model.ApiResponse
import app.api.model.MasterUsedTypeRequest
import app.api.model.Telecom
import app.base.BaseActivity
import app.restore.RequestDispatcher
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.fragment.login.CheckAlvanexFragment

/**
 * Callback of CheckAlvanexFragment's push data request (PK10-1 and its telecom echo). On "0000"
 * the decrypted auth data becomes the fragment's alvanexData, and a PIN typed meanwhile is
 * submitted. Any other code shows the error popup, whose button asks again through the same
 * dispatcher.
 */
class PushTokenCallback(
    private val fragment: CheckAlvanexFragment,
    private val dispatcher: RequestDispatcher
) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        fragment.hideLoading()
        if (response.code == "0000") {
            // A success result that is not a Telecom leaves alvanexData as it was.
            (response.result as? Telecom)?.let {
                try {
                    fragment.alvanexData = it.decryptAuthData()
                    if (fragment.isPinComplete()) {
                        fragment.submitInput()
                    }
                    else fragment.showBioPrompt()
                } catch (e: Exception) {
                    e.logEncryptionError("Resp TelcomEcho")
                }
            }
        } else {
            fragment.activity?.let {
                (it as BaseActivity).showErrorPopup(response, DialogInterface.OnClickListener { _, _ ->
                    fragment.showLoading()
                    dispatcher.request(MasterUsedTypeRequest(), this)
                })
            }
        }
    }
}
