/*
 * Receives the outcome of a biometric prompt on the biometric registration screen. A successful
 * match is passed to RegisterBioActivity.onBioResult with true, and a single unrecognized attempt
 * shows error popup 11. The temporary and permanent lockout errors each show an OK-only
 * MessageDialog through showIfNotFinishing.
 */
package app.register.listeners

import androidx.biometric.BiometricPrompt
import app.common.ErrorPopup
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.register.RegisterBioActivity
import com.selsaren.alvanex.app.R

class BioAuthCallback(private val activity: RegisterBioActivity) :
        BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Only the two lockout codes get a message; any other error code, such as a cancel, falls
        // through and shows nothing.
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> {
                (
                        MessageDialog.Builder(
                                activity,
                                null,
                                activity.getString(R.string.join_007_large_numger),
                                R.string.popup_button_ok,
                                null,
                                null
                        ).build()
                ).showIfNotFinishing()
            }
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                (
                        MessageDialog.Builder(
                                activity,
                                null,
                                activity.getString(R.string.join_007_check_bio_lockout_permanent),
                                R.string.popup_button_ok,
                                null,
                                null
                        ).build()
                ).showIfNotFinishing()
            }
        }
    }

    override fun onAuthenticationFailed() {
        // BiometricPrompt reports each rejected attempt here while the prompt stays open, so this
        // popup can appear several times in one session.
        ErrorPopup.showErrorPopup(activity, 11)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        RegisterBioActivity.onBioResult(activity, true)
    }
}
