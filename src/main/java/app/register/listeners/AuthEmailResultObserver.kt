package app.register.listeners

import android.widget.Button
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.EncUserCodeResponse
import app.crypto.RandomText
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.AuthEmailActivity
import app.resources.ids.ViewIds

/**
 * Reacts to email-verification responses:
 *   - `0103` — moves to the REQUEST_COMPLETE_AUTH state.
 *   - `0101` — verification window timed out.
 *   - `0000` — decrypts the user code from the response with the activity's key, stores it
 *      and moves to the COMPLETE_AUTH state.
 *   - anything else — surface the error and re-enable the Send Email button.
 */
internal class AuthEmailResultObserver(private val activity: AuthEmailActivity) :
    Observer<ApiResponse<*>?> {

    override fun onChanged(apiResponse: ApiResponse<*>?) {
        if (apiResponse != null) {
            // The progress is hidden for every non-null response before branching. A null response
            // leaves it showing.
            activity.dismissProgress()

            when (apiResponse.code) {
                "0103" -> {
                    activity.handleState(AuthEmailActivity.AuthState.REQUEST_COMPLETE_AUTH)
                    return
                }
                "0101" -> {
                    activity.handleState(AuthEmailActivity.AuthState.TIMEOVER_AUTH)
                    return
                }
                "0000" -> {
                    try {
                        // The timer is cancelled before decryption, so it stays cancelled even
                        // when decryption fails.
                        activity.expiryTimer.cancel()
                        val pref = App.prefs()
                        val key: String = activity.pendingEmail!!
                        val encUserCode: String =
                            (apiResponse.result!! as EncUserCodeResponse).encUserCode!!

                        val aesDecryptor = RandomText.AesDecryptor(key)
                        val decodedEnc = aesDecryptor.decrypt(encUserCode)

                        // userCode is stored before the state change.
                        pref.userCode = decodedEnc
                        // The key the code came under is the one every later request uses.
                        pref.selsarenKey = key
                        activity.handleState(AuthEmailActivity.AuthState.COMPLETE_AUTH)
                        return
                    } catch (e: Exception) {
                        // On failure the error is only logged. The state does not change and the
                        // send button stays as it was.
                        e.logEncryptionError("Req PK1-3")
                        return
                    }
                }
                else -> {
                    // Only this branch re-enables the send button, so the user can request another
                    // email.
                    val sendButton = activity.findViewById<Button>(ViewIds.btnSendEmail)
                    sendButton.isEnabled = true
                    activity.showErrorPopup(apiResponse)
                    return
                }
            }
        }
    }
}
