/*
 * Reacts to the server reply to a biometric deactivation request from SetBioAlvanexFragment. Each
 * reply first hides the loading indicator, and its result code then picks one branch. On success
 * the decrypted access token is stored, every bio value is blanked and bioEnabled is cleared
 * before the screen is left. The other branches show session expiry, a PIN error with the server's
 * fail count, the lock flow, or an error popup retried through KeyRetryListener.
 */
package app.alvanex.ui.callback

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.ResPK11Master002
import app.base.BaseActivity
import app.core.LockEvent
import app.crypto.RandomText.AesDecryptor
import app.data.info.PartnerInfo
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

class DeactivateBioObserver<T>(
    val fragment: SetBioAlvanexFragment
) : Observer<Any> {
    override fun onChanged(response: Any) {
        // The cast assumes every emitted value is an ApiResponse; any other type throws
        // ClassCastException here, before hideLoading runs.
        val apiResponse = response as ApiResponse<*>
        fragment.hideLoading()
        run {
            when (apiResponse.code) {
                // success
                "0000" -> {
                    try {
                        val payload = apiResponse.result!! as ResPK11Master002
                        App.prefs().accessToken = AesDecryptor(App.prefs().selsarenKey)
                            .decrypt(payload.encAccessToken)

                        val partners = App.database().partnerInfoDao().getAll()
                        for(partner:PartnerInfo in partners) {
                            // Partner rows are copied with an empty bio and written back one at a
                            // time, so an exception midway leaves the earlier rows already
                            // cleared.
                            val newObj = partner.copy(bio = "")
                            App.database().partnerInfoDao().update(newObj)
                        }
                        App.prefs().bioUbifillSp = ""
                        App.prefs().bioMasterSp = ""
                        App.prefs().bioPrivate = ""


                        // The flag is cleared only after the token and every bio value are reset;
                        // if any step above throws, bioEnabled keeps its previous value.
                        App.prefs().bioEnabled = false
                        fragment.activity!!.onBackPressed()
                    } catch (exception: Exception) {
                        exception.logEncryptionError("Resp PK11-2 deactivation")
                    }
                }
                // session expired
                "0101" -> {
                    fragment.showSessionExpired()
                }
                // too many failed PIN attempts
                "0302" -> {
                    val layoutTextBox = fragment.requireView().findViewById<LinearLayout>(R.id.layoutTextBox)
                    fragment.showInputError(layoutTextBox)
                    val tvInfoBig = fragment.requireView().findViewById<TextView>(R.id.tvInfoBig)
                    tvInfoBig.text = String.format(fragment.getString(R.string.pinpad_error_2), (apiResponse.result!! as ResPK11Master002).masterFailCnt)
                    val tvInfo = fragment.requireView().findViewById<TextView>(R.id.tvInfo)
                    tvInfo.setText(R.string.pinpad_error_1)
                }
                // locked
                "0303" -> {
                    fragment.clearInput()
                    App.handleLockEvent(fragment.activity!!, LockEvent.LockFirst)
                }
                else -> {
                    // The popup is shown only while the fragment has an activity, and that
                    // activity must be a BaseActivity or the cast throws.
                    fragment.activity?.let {
                        (fragment.activity as BaseActivity).showErrorPopup(apiResponse, KeyRetryListener(this))
                    }
                }
            }
        }


    }

}
