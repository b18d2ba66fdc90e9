package com.selsaren.alvanex.fragment.menu

import app.common.logger
import app.util.extensions.logEncryptionError
import app.base.BaseActivity
import app.restore.RequestDispatcher
import app.api.model.ApiResponse
import app.api.model.Telecom
import app.alvanex.ui.callback.DeactivateRetryListener

/**
 * Callback for ReqPk11Master001. It stores the decrypted auth data on the fragment.
 */
class TelecomResponse(private val dispatcher: RequestDispatcher,
                      val fragment: SetBioAlvanexFragment
) : (ApiResponse<*>) -> Unit {

        override fun invoke(response: ApiResponse<*>) {
            // Progress is hidden on every outcome.
            fragment.hideLoading()
            "requestEntryPush - end ${response.code} > ${response.result}".logger()
            if (response.code == "0000") {
                // A success result that is not a Telecom is ignored.
                val telecom = response.result as? Telecom
                telecom?.let {
                    try {
                        fragment.telecom = it.decryptAuthData()
                        if (fragment.isPinComplete()) {
                            fragment.submitInput()
                        }
                    } catch (e: Exception) {
                        e.logEncryptionError("Resp TelcomEcho")
                    }
                }
            } else {
                // The host must be a BaseActivity. The popup offers a retry.
                fragment.activity?.let {
                    (it as BaseActivity).showErrorPopup(response, DeactivateRetryListener(this))
                }
            }
        }


}
