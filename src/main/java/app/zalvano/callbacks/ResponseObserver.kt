/*
 * LiveData observer for the partner-key reply. On success it decrypts the access token with the
 * stored app key and saves it in preferences. It then continues with requestPartnerRegistration,
 * using the message, request and result held here. Failure codes go back, show an inline PIN
 * error, are reported to the scheme listener, or show a message dialog.
 */
package app.zalvano.callbacks

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.PartnerKeyResponse
import app.crypto.RandomText
import app.data.info.RegistPartnerInfo
import app.util.extensions.logEncryptionError
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment
import app.ui.dialog.MessageDialog

/**
 * message and request are only forwarded to requestPartnerRegistration on success.
 */
internal class ResponseObserver<T>(
    val fragment: CheckRegistPartnerAlvanexFragment,
    val message: String,
    private val request: RegistPartnerInfo
) : Observer<ApiResponse<PartnerKeyResponse>?> {

    override fun onChanged(response: ApiResponse<PartnerKeyResponse>?) {
        if (fragment.isRemoving || fragment.isDetached) return
        fragment.hideLoading()
        response.toString()
        // A null reply still hides loading first, then stops with no other effect.
        if (response == null) return
        when (response.code) {
            "0000" -> {
                try {
                    // store the access token decrypted with the saved key
                    val app = App.prefs()
                    val appKey = App.prefs().selsarenKey
                    // A missing result or a failed decryption throws inside this try and ends in
                    // the catch, which reports 8020 with 8001.
                    val result = response.result!!
                    val encAccessToken = result.encAccessToken
                    app.accessToken = RandomText.AesDecryptor(appKey).decrypt(encAccessToken)
                    // Registration is requested only after accessToken has been saved.
                    fragment.requestPartnerRegistration(message, request, result)
                } catch (e: Exception) {
                    e.logEncryptionError("Resp PK6-2")
                    fragment
                        .schemeListener
                        .onMessage("8020", "8001")
                }
            }

            "0101" -> {
                fragment.goBack()
            }

            "0104", "0305", "0309" -> {
                fragment
                    .schemeListener
                    .onMessage("8020", response.code)
            }

            "0302" -> {
                // For a wrong PIN, the text box is marked and masterFailCount from the reply fills
                // pinpad_error_2.
                fragment.showInputError(fragment.requireView().findViewById<LinearLayout>(R.id.layoutTextBox))
                fragment.requireView().findViewById<TextView>(R.id.tvInfoBig).text =
                    String.format(
                        fragment.getString(R.string.pinpad_error_2),
                        response.result!!.masterFailCount
                    )
                fragment.requireView().findViewById<TextView>(R.id.tvInfo)
                    .setText(R.string.pinpad_error_1)
            }

            "0303" -> {
                // Unlike CheckResultHandler, 0303 here neither clears input nor raises a lock
                // event.
                fragment
                    .schemeListener
                    .onMessage("8020", response.code)
            }

            "40401", "40402" -> {
                // Both 40401 and 40402 are reported as 8003 with the original code.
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
                    ResponseDialogListener(this, response)
                ).build().showIfNotFinishing()
            }
        }
    }
}
