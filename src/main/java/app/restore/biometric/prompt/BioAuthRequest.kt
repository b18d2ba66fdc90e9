package app.restore.biometric.prompt

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.selsaren.alvanex.app.R

/**
 * The system biometric prompt of a screen: the texts it shows and the callback that hears its
 * result. build() makes the prompt; show() opens it over the activity.
 */
class BioAuthRequest(
    private val activity: FragmentActivity,
    private val callback: BiometricPrompt.AuthenticationCallback
) {
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""

    /**
     * The prompt needs a non-empty title; its only button cancels, which the callback hears as
     * ERROR_NEGATIVE_BUTTON.
     */
    fun build(): Prompt {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButtonText(activity.getString(R.string.popup_button_cancel))
            .build()
        return Prompt(BiometricPrompt(activity, callback), info)
    }

    class Prompt(private val prompt: BiometricPrompt, private val info: BiometricPrompt.PromptInfo) {
        fun show() {
            prompt.authenticate(info)
        }
    }
}
