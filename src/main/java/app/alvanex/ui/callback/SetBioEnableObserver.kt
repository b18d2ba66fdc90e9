/*
 * Reacts to the server reply to a biometric enable request from SetBioAlvanexFragment, and holds
 * the alias, SecretVault, device id and session token that the success path needs. Each reply
 * hides the loading indicator, and its result code selects one branch. On success the decrypted
 * partner and ubifill keys are handed on with the alias and PIN, the bio keys are written to the
 * vault, bioEnabled is set and the screen is left. The failure branches match those of
 * DeactivateBioObserver, except that the error popup uses SetAlvanexDialogListener.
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
import app.crypto.PartnerKeyManager
import app.crypto.SecretVault
import app.crypto.UbifillVault
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

class SetBioEnableObserver<T>(
    val fragment: SetBioAlvanexFragment,
    val alias: String,
    val repository: SecretVault,
    val deviceId: String,
    val sessionToken: String
) : Observer<Any> {
    override fun onChanged(response: Any) {
        val apiResponse = response as ApiResponse<*>
        fragment.hideLoading()
        run {
            when (apiResponse.code) {
                // success
                "0000" -> {
                    try {
                        val payload = apiResponse.result!! as ResPK11Master002
                        // The access token comes back encrypted under the shared key. It
                        // is saved first, so a later failure in this block keeps the new token
                        // while bioEnabled stays unchanged.
                        App.prefs().accessToken = AesDecryptor(App.prefs().selsarenKey)
                            .decrypt(payload.encAccessToken)
                        // The PIN is taken from the fragment's current input when the reply
                        // arrives, because this observer carries no PIN of its own.
                        val inputPin: String = SetBioAlvanexFragment.getInputMessage(fragment)

                        // A missing partner key throws NullPointerException here, which the catch
                        // below logs; the access token saved above stays in place.
                        val ctPartnerKeyB64 = payload.encPartnerKey!!
                        val restoreB64 = App.prefs().selsarenKey

                        // The partner key is decrypted with the same shared key and handed to
                        // PartnerKeyManager together with the alias and the PIN just entered.
                        val ptPartnerKey = AesDecryptor(restoreB64).decrypt(ctPartnerKeyB64)
                        val partnerKeyManager = PartnerKeyManager().apply {
                            ctPartnerKey = ptPartnerKey
                        }

                        partnerKeyManager.reencryptPartners(
                            alias,
                            inputPin
                        )

                        val ctUbiKey = payload.encUbiFillKey!!
                        val ubifillVault = UbifillVault.create(ctUbiKey)
                        // The ubifill key is passed the same alias and PIN that the partner keys
                        // were re-encrypted with.
                        ubifillVault.storeBiometric(alias, inputPin)

                        repository.writeBioKeys(alias, deviceId, sessionToken, repository.bioRsaKey.second)

                        // This is set only after every key step above has finished, so bioEnabled
                        // is never set to true when one of those steps threw.
                        App.prefs().bioEnabled = true                   // update flag

                        fragment.activity!!.onBackPressed()
                    } catch (exception: Exception) {
                        exception.logEncryptionError("Resp PK11-2")
                    }
                }
                // session expired
                "0101" -> {
                    fragment.showSessionExpired()
                }
                // too many failed PIN attempts
                "0302" -> {
                    // The PIN error is shown in place, and the fail count from masterFailCnt fills
                    // pinpad_error_2. The input is not cleared here, unlike in the lock branch.
                    val layoutTextBox = fragment.requireView()
                        .findViewById<LinearLayout>(R.id.layoutTextBox)
                    fragment.showInputError(layoutTextBox)
                    val tvInfoBig = fragment.requireView()
                        .findViewById<TextView>(R.id.tvInfoBig)
                    tvInfoBig.text = String.format(
                        fragment.getString(R.string.pinpad_error_2),
                        (apiResponse.result!! as ResPK11Master002).masterFailCnt
                    )
                    val tvInfo = fragment.requireView()
                        .findViewById<TextView>(R.id.tvInfo)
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
                        (fragment.activity as BaseActivity).showErrorPopup(
                            apiResponse,
                            SetAlvanexDialogListener(this)
                        )
                    }
                }
            }
        }


    }

}
