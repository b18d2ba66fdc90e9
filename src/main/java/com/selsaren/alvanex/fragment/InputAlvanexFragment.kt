package com.selsaren.alvanex.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import app.api.model.Push
import app.crypto.RandomText
import app.crypto.SecretVault
import app.crypto.encryptRsa
import app.restore.biometric.prompt.BioAuthRequest
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.login.PushTokenExpireFragment

/**
 * PIN pad base of every alvanex entry screen. It keeps the digits typed on the btn0..btn9 keypad,
 * paints the four boxes through updateInputBoxes and hands a full PIN to submitInput.
 */
abstract class InputAlvanexFragment : CoreFragment() {

    private val input = StringBuilder()

    /**
     * An input equal to this value takes the biometric path of submitInput. Typed input holds at
     * most four digits, so it never equals it.
     */
    val storedPin: String = RandomText.randomString(32)

    /**
     * Called once the fourth digit is in; the subclass verifies or submits inputPin().
     */
    abstract fun submitInput()

    /**
     * count is the number of digits typed, 0 to 4.
     */
    abstract fun updateInputBoxes(count: Int)

    /**
     * Shows the biometric error label. Subclasses also reword the info text.
     */
    open fun onBioPromptError(failCount: Int) {
        view?.findViewById<TextView>(R.id.tvBioPromptError)?.visibility = View.VISIBLE
    }

    /**
     * Fetches the push data again. Screens without push data only start the input over.
     */
    open fun updatePushToken() {
        clearInput()
    }

    /**
     * Leaves the PIN pad and its host activity with RESULT_OK. Partner screens report to their host
     * instead.
     */
    open fun goBack() {
        finishWithResult(Activity.RESULT_OK)
    }

    /**
     * The push's request has run out (0101): the input starts over and the expire screen covers the
     * PIN pad (layoutTokenExpire) until the user asks for a new push (onActivityResult).
     */
    fun showSessionExpired() {
        clearInput()
        childFragmentManager.beginTransaction()
            .add(R.id.layoutTokenExpire, PushTokenExpireFragment())
            .addToBackStack(null)
            .commit()
    }

    /**
     * PushTokenExpireFragment reports "check_result" here when the user asks to authenticate
     * again: the push data is fetched anew.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data?.getBooleanExtra("check_result", false) == true) {
            updatePushToken()
        }
    }

    /**
     * The host refreshes the visible fragment after a new login (request 42), so the push data is
     * fetched again.
     */
    override fun onRefresh() {
        updatePushToken()
    }

    /**
     * Called once the push data is in. With biometrics on, the app's prompt opens: a passed check
     * submits storedPin as the input (the subclass's biometric path), an error shows
     * onBioPromptError.
     */
    fun showBioPrompt() {
        if (!App.prefs().bioEnabled) return
        BioAuthRequest(requireActivity(), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                input.setLength(0)
                input.append(storedPin)
                submitInput()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onBioPromptError(errorCode)
            }
        }).apply {
            title = " "
            subtitle = " "
            description = getString(R.string.pinpad_cert_bio_info)
        }.build().show()
    }

    /**
     * buttons[i] types the digit i.
     */
    fun setNumberButtons(buttons: Array<Button>) {
        buttons.forEachIndexed { digit, button ->
            button.setOnClickListener { inputDigit(digit) }
        }
    }

    private fun inputDigit(digit: Int) {
        if (input.length >= PIN_LENGTH) return
        input.append(digit)
        updateInputBoxes(input.length)
        if (input.length == PIN_LENGTH) {
            submitInput()
        }
    }

    fun inputPin(): String = input.toString()

    fun isPinComplete(): Boolean = input.length == PIN_LENGTH

    fun clearInput() {
        input.setLength(0)
        updateInputBoxes(0)
    }

    /**
     * Removes the last digit typed; does nothing on an empty input.
     */
    fun deleteInput() {
        if (input.isEmpty()) return
        input.deleteCharAt(input.length - 1)
        updateInputBoxes(input.length)
    }

    /**
     * A new PIN must be four digits and neither one digit repeated (1111) nor a plain run up or
     * down (1234, 9876).
     */
    fun isValidPassword(pin: String): Boolean {
        if (pin.length != PIN_LENGTH || !pin.all { it.isDigit() }) return false
        val steps = pin.zipWithNext { a, b -> b - a }.toSet()
        return steps != setOf(0) && steps != setOf(1) && steps != setOf(-1)
    }

    /**
     * Clears the input and shakes the box row, so the user types the PIN again.
     */
    fun showInputError(layout: LinearLayout?) {
        clearInput()
        layout?.startAnimation(TranslateAnimation(0f, SHAKE_OFFSET, 0f, 0f).apply {
            duration = SHAKE_DURATION
            interpolator = CycleInterpolator(SHAKE_CYCLES)
        })
    }

    /**
     * Biometric path of a PIN check (PK12-1): the push's bio token is signed with the stored bio
     * private key, and the server's bio key opens the master sp. callback gets (success, sp, the
     * server's encBioKey, code, message).
     */
    fun requestPasskey(
        activity: AppCompatActivity,
        push: Push,
        callback: (Boolean, String?, String?, String, String) -> Unit
    ) {
        val key = App.prefs().selsarenKey
        val bioPushKey = RandomText.AesDecryptor(key).decrypt(push.encBioPushKey)
        val bioPrivateKey = RandomText.AesDecryptor(bioPushKey).decrypt(App.prefs().bioPrivate)
        val bioToken = RandomText.AesDecryptor(key).decrypt(push.encBioToken)
        val encBioToken = RandomText.AesEncryptor(key).encrypt(encryptRsa(bioPrivateKey, bioToken))

        App.apiClient().verifyBiometric(activity, App.prefs().userCode, push.encRequestToken, encBioToken)
            .observe(this) { response ->
                if (response.code != "0000") {
                    callback(false, null, null, response.code, response.message)
                    return@observe
                }
                try {
                    val encBioKey = response.result!!.encBioKey
                    val sp = SecretVault.decryptBioSp(encBioKey, push.encBioPushKey)
                    callback(sp != null, sp, encBioKey, response.code, response.message)
                } catch (e: Exception) {
                    e.logEncryptionError("Resp PK12-1")
                    callback(false, null, null, "10001", activity.getString(R.string.error_unknown_popup))
                }
            }
    }

    companion object {
        private const val PIN_LENGTH = 4
        private const val SHAKE_OFFSET = 20f
        private const val SHAKE_DURATION = 300L
        private const val SHAKE_CYCLES = 3f
    }
}
