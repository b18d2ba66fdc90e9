/*
 * Reacts to each ApiResponse posted to this observer for the partner check screen, hiding the
 * fragment's loading state first. On code "0000" it sets the stored ct key on a PartnerKeyManager,
 * saves partnerInfo and asks the fragment to request registration. Five other listed codes go to
 * the fragment's schemeListener, and any other code opens a one-button MessageDialog wired to
 * CheckDialogListener.
 */
package app.zalvano.callbacks

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.crypto.PartnerKeyManager
import app.data.info.PartnerInfo
import app.data.info.RegistPartnerInfo
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

/**
 * partnerKeyHolder supplies the ct key, and partnerInfo is the data saved once the check passes.
 */
class CheckPartnerObserver(
    val fragment: CheckRegistPartnerAlvanexFragment,
    private val partnerKeyHolder: RegistPartnerInfo,
    private val partnerInfo: PartnerInfo,
) : Observer<ApiResponse<*>?> {

    override fun onChanged(apiResponse: ApiResponse<*>?) {
        apiResponse.toString()
        // Loading is hidden before the null check, so a null response still clears the loading
        // state but does nothing else.
        fragment.hideLoading()
        apiResponse?.let { response ->
            when (response.code) {
                "0000" -> {
                    // Any exception in this block is caught and logged with the tag "Resp PK6-3",
                    // including the one thrown when ctKey is null, so savePartner and
                    // requestRegistration are skipped and no dialog is shown.
                    try {
                        val ctPartnerKey = partnerKeyHolder.ctKey ?: throw NullPointerException()
                        val keyManager = PartnerKeyManager().apply { this.ctPartnerKey = ctPartnerKey }
                        if (keyManager.toString() != null) {
                            keyManager.savePartner(partnerInfo)
                            fragment.requestRegistration()
                        } else {
                            throw NullPointerException()
                        }
                    } catch (e: Exception) {
                        fragment.activity
                        e.logEncryptionError("Resp PK6-3")
                    }
                }
                "0104" -> {
                    // Codes "0104", "0305" and "0309" all forward message id "8020" with the
                    // original code, and "40401" and "40402" below forward "8003".
                    fragment.schemeListener.onMessage("8020", response.code)
                }
                "0305" -> {
                    fragment.schemeListener.onMessage("8020", response.code)
                }
                "0309" -> {
                    fragment.schemeListener.onMessage("8020", response.code)
                }
                "40401" -> {
                    fragment.schemeListener.onMessage("8003", response.code)
                }
                "40402" -> {
                    fragment.schemeListener.onMessage("8003", response.code)
                }
                else -> {
                    (
                        MessageDialog.Builder(
                            fragment.activity!!,
                            title = null, msg = response.message,
                            positiveId = R.string.popup_button_ok, negativeResId = null,
                            clickListener = CheckDialogListener(this, response)
                        ).build()
                    ).showIfNotFinishing()
                }
            }
        }
    }
}
