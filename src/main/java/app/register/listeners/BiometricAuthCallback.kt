/*
 * Biometric prompt callback that ignores errors and failed attempts; on success it only requires a
 * non-null crypto object, throwing otherwise.
 */
package app.register.listeners

import androidx.biometric.BiometricPrompt

internal class BiometricAuthCallback : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // A successful authentication must carry the crypto object
        result.cryptoObject!!
    }

    override fun onAuthenticationFailed() {
    }
}
