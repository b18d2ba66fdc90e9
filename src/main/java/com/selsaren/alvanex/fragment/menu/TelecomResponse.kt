/*
 * Turns the answer to the Push request into fragment state. An instance is the callback that
 * SetBioAlvanexFragment.requestTelecom gives RequestDispatcher; it hides the loader, logs the code
 * and passes the response to handle. On success the decrypted Push is stored in fragment.telecom,
 * and if the PIN is already complete, submitInput runs at once. On error, the popup gets a retry
 * listener built around this same instance.
 */
package com.selsaren.alvanex.fragment.menu

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.common.logger
import app.util.extensions.logEncryptionError
import app.base.BaseActivity
import app.restore.RequestDispatcher
import app.api.model.ApiResponse
import app.api.model.Push
import app.api.model.Telecom
import app.alvanex.ui.callback.DeactivateRetryListener

class TelecomResponse(private val dispatcher: RequestDispatcher,
                      val fragment: SetBioAlvanexFragment
) : (ApiResponse<*>) -> Unit {

        override fun invoke(response: ApiResponse<*>) {
            fragment.hideLoading()
            "requestEntryPush - end ${response.code} > ${response.result}".logger()
            handle(fragment, response, DeactivateRetryListener(this)) {
                fragment.telecom = it
                if (fragment.isPinComplete()) {
                    fragment.submitInput()
                }
            }
        }

    companion object {
        /**
         * On "0000" the decrypted auth data of a Telecom result goes to [onAuthData], inside the
         * try whose failure is logged. Any other code shows the error popup with [retry].
         */
        fun handle(fragment: Fragment, response: ApiResponse<*>, retry: DialogInterface.OnClickListener, onAuthData: (Push?) -> Unit) {
            if (response.code == "0000") {
                // If a "0000" response has a null result or one that is not a Telecom, neither the
                // callback nor the popup runs.
                val telecom = response.result as? Telecom
                telecom?.let {
                    try {
                        onAuthData(it.decryptAuthData())
                    } catch (e: Exception) {
                        e.logEncryptionError("Resp TelcomEcho")
                    }
                }
            } else {
                // With no attached activity the error is dropped; if the activity is not a
                // BaseActivity, the cast throws.
                fragment.activity?.let {
                    (it as BaseActivity).showErrorPopup(response, retry)
                }
            }
        }
    }


}
