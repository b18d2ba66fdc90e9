/*
 * Turns each biometric prompt outcome on the bio setup screen into a UI step. Success shows
 * loading and passes the stored values to SetBioAlvanexFragment.requestActivation. Lockout and
 * cancel errors open a MessageDialog, and other errors leave through the activity's back press.
 * Each dialog carries a nested ErrorDialogListener tagged with its error type, which acts on the
 * fragment once a button is pressed.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface
import androidx.biometric.BiometricPrompt
import app.common.ErrorPopup
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

/**
 * Biometric prompt callback for bio login setup. It holds the entered alvanex and its
 * confirmation until authentication succeeds, then sends both for activation.
 */
internal class BioAuthCallback(
    val fragment: SetBioAlvanexFragment,
    val alvanex: String,
    val alvanexConfirm: String
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        val message = String.format("--> onAuthenticationError %s(%d)", errString, errorCode)

        // Only these three codes get a dialog; every other code, including the user's own cancel
        // codes, falls through to the back press.
        when(errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> {
                // 입력 횟수 초과로 임시 블록될 때 발생
                fragment.activity!!.let { activity ->
                    MessageDialog.Builder(activity, null,
                        fragment.getString(R.string.join_007_large_numger),
                        R.string.popup_button_ok,
                        null,
                        ErrorDialogListener(ErrorDialogListener.TYPE_LOCKOUT, this)).build().showIfNotFinishing()
                }
            }
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                // 입력횟수 초과로 영구 블록될 때 발생
                fragment.activity!!.let { activity ->
                    MessageDialog.Builder(activity, null,
                        fragment.getString(R.string.join_007_check_bio_lockout_permanent),
                        R.string.popup_button_ok,
                        null,
                        ErrorDialogListener(ErrorDialogListener.TYPE_LOCKOUT_PERMANENT, this)).build().showIfNotFinishing()
                }
            }
            // ERROR_CANCELED means the system stopped authentication, not the user's negative
            // button, which reports ERROR_NEGATIVE_BUTTON and reaches the else branch.
            BiometricPrompt.ERROR_CANCELED -> {
                fragment.activity!!.let { activity ->
                    MessageDialog.Builder(activity, null,
                        activity.getString(R.string.mypassikey_menu_use_bio_failed),
                        activity.getString(R.string.popup_button_ok),
                        null,
                        ErrorDialogListener(ErrorDialogListener.TYPE_CANCELED, this)).build().showIfNotFinishing()
                }
            }
            else -> {
                fragment.activity!!.onBackPressed()
            }
        }
    }

    /**
     * Called for each unrecognised attempt while the prompt stays open, so this popup can repeat
     * before a lockout error arrives.
     */
    override fun onAuthenticationFailed() {
        ErrorPopup.showErrorPopup(fragment.activity!!, 11)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Loading is shown before the activation request starts, and this callback never hides it.
        fragment.showLoading()

        SetBioAlvanexFragment.requestActivation(fragment, alvanex, alvanexConfirm)
    }

    class ErrorDialogListener(
        private val type: Int,
        private val owner: BioAuthCallback
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(type) {
                // Runs on any button, not only positive: the input is cleared and the telecom
                // request is started again.
                TYPE_CANCELED -> {
                    owner.fragment.clearInput()
                    SetBioAlvanexFragment.startTelecomRequest(owner.fragment)
                }
                // Both lockout types back out only on the positive button; other buttons do
                // nothing here.
                TYPE_LOCKOUT -> {
                    if(which == DialogInterface.BUTTON_POSITIVE) {
                        owner.fragment.activity!!.onBackPressed()
                    }
                }
                TYPE_LOCKOUT_PERMANENT -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        owner.fragment.activity!!.onBackPressed()
                    }
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            /**
             * The three values only need to differ, since they just pick the branch in onClick.
             */
            const val TYPE_CANCELED = 0
            const val TYPE_LOCKOUT = 1
            const val TYPE_LOCKOUT_PERMANENT = 2
        }
    }
}
