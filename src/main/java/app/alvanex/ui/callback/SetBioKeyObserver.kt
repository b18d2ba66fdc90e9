/*
 * Reacts to the server reply to a key request from SetBioAlvanexFragment that uses a
 * ResPK11Master003 result. Each reply hides the loading indicator, and its result code selects one
 * branch. On success the access token and a result token are decrypted; the access token is
 * stored, and the result token goes with the alias to the fragment's bio info dialog. The failure
 * branches match the other observers, with EnableRetryListener on the error popup.
 */
package app.alvanex.ui.callback

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.ResPK11Master003
import app.base.BaseActivity
import app.core.LockEvent
import app.crypto.RandomText.AesDecryptor
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

class SetBioKeyObserver<T>(
    val fragment: SetBioAlvanexFragment,
    val alias: String
) : Observer<Any> {
    override fun onChanged(response: Any) {
        val apiResponse = response as ApiResponse<*>
        fragment.hideLoading()
        run {
            when (apiResponse.code) {
                // success
                "0000" -> {
                    try {
                        val payload = apiResponse.result!! as ResPK11Master003
                        // Both the access token and the result token are decrypted with the same
                        // key shared with the server.
                        App.prefs().accessToken = AesDecryptor(App.prefs().selsarenKey)
                            .decrypt(payload.encAccessToken)
                        // If either decryption throws, the catch logs it and no dialog is shown; a
                        // failure on this line still leaves the new access token saved.
                        val strEncrytionToken = AesDecryptor(App.prefs().selsarenKey).decrypt(payload.encResultToken)

                        // Nothing here changes bioEnabled; this branch only hands the decrypted
                        // token on to showBioInfoDialog.
                        SetBioAlvanexFragment.showBioInfoDialog(
                            fragment,
                            alias,
                            strEncrytionToken )

                    } catch (exception: Exception) {
                        exception.logEncryptionError("Resp PK11-3")
                    }
                }
                // session expired
                "0101" -> {
                    fragment.showSessionExpired()

                }
                // too many failed PIN attempts
                "0302" -> {
                    val layoutTextBox = fragment.requireView()
                        .findViewById<LinearLayout>(R.id.layoutTextBox)
                    fragment.showInputError(layoutTextBox)
                    val tvInfoBig = fragment.requireView()
                        .findViewById<TextView>(R.id.tvInfoBig)
                    // This branch expects a non-null result carrying masterFailCnt, which fills
                    // the placeholder of pinpad_error_2.
                    tvInfoBig.text = String.format(
                        fragment.getString(R.string.pinpad_error_2),
                        (apiResponse.result!! as ResPK11Master003).masterFailCnt
                    )
                    val tvInfo = fragment.requireView()
                        .findViewById<TextView>(R.id.tvInfo)
                    tvInfo.setText(R.string.pinpad_error_1)
                }
                // locked
                "0303" -> {
                    // The input is cleared before the activity is handed to the lock flow with
                    // LockEvent.LockFirst.
                    fragment.clearInput()
                    App.handleLockEvent(fragment.activity!!, LockEvent.LockFirst)
                }
                else -> {
                    fragment.activity?.let {
                        (fragment.activity as BaseActivity).showErrorPopup(
                            apiResponse,
                            EnableRetryListener(this)
                        )
                    }
                }
            }
        }


    }

}
