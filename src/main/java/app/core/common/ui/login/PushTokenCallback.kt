package app.core.common.ui.login

import android.content.DialogInterface
import app.api.model.ApiResponse
import app.api.model.MasterUsedTypeRequest
import app.restore.RequestDispatcher
import com.selsaren.alvanex.fragment.login.CheckAlvanexFragment
import com.selsaren.alvanex.fragment.menu.TelecomResponse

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
        TelecomResponse.handle(fragment, response, DialogInterface.OnClickListener { _, _ ->
            fragment.showLoading()
            dispatcher.request(MasterUsedTypeRequest(), this)
        }) {
            fragment.alvanexData = it
            if (fragment.isPinComplete()) {
                fragment.submitInput()
            }
            else fragment.showBioPrompt()
        }
    }
}
