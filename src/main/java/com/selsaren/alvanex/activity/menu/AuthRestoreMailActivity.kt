/*
 * Requests a restore-key e-mail and moves the screen through the result steps. onCreate takes sp
 * and an encrypted token from the intent, decrypts the token and connects the e-mail field and
 * buttons. sendRestoreMail checks the address, encrypts token plus sp and the address with the
 * stored key, and observes checkEmail. handleAuthStep turns each AuthStep into a dialog or into
 * completion. sp, token, timeExpired and validTimer are shared across these paths, and
 * onActivityResult can replace sp and token.
 */
package com.selsaren.alvanex.activity.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.common.AppUtil
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.register.listeners.EmailTextWatcher
import app.register.listeners.SpecialCharFilter
import app.resources.ids.ViewIds
import app.restore.RestoreKeyManager
import app.ui.callback.AuthErrorDialogListener
import app.ui.callback.EmailFocusListener
import app.ui.callback.EmailValidationWatcher
import app.ui.callback.RestoreMailCallback
import app.ui.dialog.HelpDialog
import app.ui.dialog.HelpType
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import unnamed.AuthRestoreMailClickListener

class AuthRestoreMailActivity : BaseActivity() {

    /**
     * The four outcomes that handleAuthStep turns into UI.
     */
    enum class AuthStep {
        INFO_AUTH,
        REQUEST_COMPLETE_AUTH,
        TIMEOVER_AUTH,
        COMPLETE_AUTH,
    }
    /**
     * Five minutes gives the timer 300000 ms, counted down in one-second ticks.
     */
    private val timeoutMinutes = 5L
    @JvmField var timeExpired = false
    lateinit var sp: String
    lateinit var token: String
    @JvmField var savedEmail: String? = null
    private var restoreDialog: HelpDialog? = null
    /**
     * Must be non-null by the time COMPLETE_AUTH is handled, because its restoreKey is read with
     * !!.
     */
    @JvmField var restoreHelper: RestoreKeyManager? = null

    /**
     * Created together with the activity. COMPLETE_AUTH and onDestroy cancel it.
     */
    val validTimer = object: CountDownTimer(TimeUnit.MINUTES.toMillis(timeoutMinutes), TimeUnit.SECONDS.toMillis(1L)) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millis: Long) {
            // The UTC zone makes Date(millis) format as a plain duration with no local offset. For
            // example, 272500 ms formats as " 4:32".
            findViewById<TextView>(ViewIds.tvValidTime).text = getString(R.string.publish_restore_email_available_time) +
                    SimpleDateFormat(" m:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
        }
        // Expiry marks the window as closed, shows the exceeded text and enables the send button
        // again so that a new mail can be requested.
        override fun onFinish() {
            timeExpired = true

            val timerLayout = findViewById<TextView>(ViewIds.tvValidTime)
            timerLayout.text = getString(R.string.publish_restore_email_exceed_time)
            findViewById<Button>(ViewIds.btnSendEmail).isEnabled = true
        }
    }

    companion object {

        @JvmStatic
        fun sendRestoreMail(act: AuthRestoreMailActivity) {
            try {
                val emailPattern: Pattern? = Patterns.EMAIL_ADDRESS
                if (emailPattern?.matcher(act.findViewById<EditText>(ViewIds.etEmail).text)!!.matches()) {
                    act.showProgress()
                    val encryptedTokenSp = App.prefs().selsarenKey.let { keyStr ->
                        val rawToken = act.token
                        val msp = act.sp
                        val rawTokenSp = "$rawToken$msp"
                        AesEncryptor(keyStr).encrypt(rawTokenSp)
                    }
                    val encryptEmail = App.prefs().selsarenKey.let { keyStr ->
                        val email = act.findViewById<EditText>(ViewIds.etEmail).text.toString()
                        AesEncryptor(keyStr).encrypt(email)
                    }

                    App.apiClient().checkEmail(act, encryptedTokenSp, encryptEmail).observe(act, RestoreMailCallback(act))
                } else {
                    AppUtil.showToastResource(act, R.string.publish_restore_email_check)
                }
            } catch (e: Exception) {
                // Hides the progress shown before encryption when encryption or the call throws.
                act.dismissProgress()
                e.logEncryptionError("Req PK14-3")
            }
        }

        /**
         * 요청 결과에 따라 UI를 다음 단계로 전이하도록 조정하는 동작.
         */
        @JvmStatic
        fun handleAuthStep(act: AuthRestoreMailActivity, step: AuthStep) {
            when (step) {
                AuthStep.INFO_AUTH -> {
                    // Each INFO_AUTH creates a new HelpDialog that replaces the stored one.
                    act.restoreDialog = HelpDialog(act, HelpType.RESTOREKEY_EMAIL)
                    (act.restoreDialog ?: return).showIfNotFinishing()
                }
                // This dialog is built with a null listener, unlike the TIMEOVER_AUTH one.
                AuthStep.REQUEST_COMPLETE_AUTH -> {
                    (
                        MessageDialog.Builder(
                            act,
                            null,
                            act.getString(R.string.publish_restore_email_next_error_01),
                            act.getString(R.string.popup_button_ok),
                            null,
                            null
                        ).build()
                    ).showIfNotFinishing()
                }
                // AuthErrorDialogListener receives this dialog's button presses.
                AuthStep.TIMEOVER_AUTH -> {
                    (
                        MessageDialog.Builder(
                            act,
                            null,
                            act.getString(R.string.publish_restore_email_next_error_02),
                            act.getString(R.string.popup_button_ok),
                            null,
                            AuthErrorDialogListener(act)
                        ).build()
                    ).showIfNotFinishing()
                }
                AuthStep.COMPLETE_AUTH -> {
                    // The timer is cancelled first so that its onFinish cannot change this
                    // screen's views after completion.
                    act.validTimer.cancel()
                    // The new restore key is kept under the master sp, as sign-up keeps the first.
                    App.prefs().restoreKey = AesEncryptor(act.sp).encrypt(act.restoreHelper!!.restoreKey)

                    // Records the completion time in epoch milliseconds. apply() writes
                    // asynchronously.
                    val editor = App.prefs().prefs.edit()
                    editor.putLong("restorekey_changed_millis", System.currentTimeMillis())
                    editor.apply()

                    // The entered address travels as EXTRA_EMAIL, which the completion screen
                    // displays.
                    Intent(act, CompletePublishRestoreKeyActivity::class.java).run {
                        putExtra(
                            android.content.Intent.EXTRA_EMAIL,
                            act.findViewById<EditText>(ViewIds.etEmail).text.toString()
                        )
                        act.startActivity(this)
                    }
                    // Finishing here means that backing out of the completion screen skips this
                    // one.
                    act.finish()
                }
            }

        }
    }


    /**
     * Request 42 is the PIN check in its access-token mode (51), started when the server asks for
     * the alvanex again.
     * Only RESULT_OK with request code 42 replaces sp and the token. If decryption fails, the
     * error is logged and sp may already hold the new value while token keeps the old
     * one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves sp and token unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    42 -> {
                        try {
                            sp = data!!.getStringExtra("sp")!!
                            token = App.prefs().selsarenKey.let { keyStr ->
                                val rawToken = data.getStringExtra("token")
                                // Decrypted with selsarenKey, in the same way as the token from
                                // the intent in onCreate.
                                AesDecryptor(keyStr).decrypt(rawToken)
                            }
                        } catch (e: Exception) {
                            e.logEncryptionError("Auth Request")
                        }
                    }
                }
            }
            else -> return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_restore_mail)

        window.run {
            statusBarColor = Color.WHITE
            var flag: Int = decorView.systemUiVisibility
            flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = flag
        }

        // The "sp" extra is required and throws here when missing. token holds the extra's
        // token decrypted.
        sp = intent.getStringExtra("sp")!!
        val encryptedToken = intent.getStringExtra("token")
        token = App.prefs().selsarenKey.let { keyStr ->
            AesDecryptor(keyStr).decrypt(encryptedToken)
        }

        (
            findViewById<LinearLayout>(ViewIds.touch_layout)
        ).setOnDebouncedClick {
            // Tapping the background layout hides the soft keyboard.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0) // 키보드 내리기
        }

        // Before the first tick the label shows the full window, because Date(300000) in UTC
        // formats as " 5:00".
        findViewById<TextView>(ViewIds.tvValidTime).text = getString(R.string.publish_restore_email_available_time) +
                SimpleDateFormat(" m:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(TimeUnit.MINUTES.toMillis(timeoutMinutes)))

        // Assigning filters replaces the layout's filters. The e-mail field also gets a focus
        // listener and two text watchers, which run on each change in the order they were added.
        findViewById<EditText>(ViewIds.etEmail).filters = arrayOf(
            SpecialCharFilter
        )
        findViewById<EditText>(ViewIds.etEmail).onFocusChangeListener = EmailFocusListener(this)
        findViewById<EditText>(ViewIds.etEmail).addTextChangedListener(
            EmailTextWatcher(
            this
        ))

        // One listener class serves all five buttons, and the index, 0 to 4, tells them apart.
        findViewById<ImageButton>(ViewIds.btnClear).setOnDebouncedClick(
            AuthRestoreMailClickListener(
                0,
                this
            )
        )
        findViewById<EditText>(ViewIds.etEmail).addTextChangedListener(
            EmailValidationWatcher(
            this
        ))

        findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(
            AuthRestoreMailClickListener(
                1,
                this
            )
        )

        findViewById<Button>(ViewIds.btnSendEmail).setOnDebouncedClick(
            AuthRestoreMailClickListener(
                2,
                this
            )
        )


        findViewById<Button>(ViewIds.btnNext).setOnDebouncedClick(
            AuthRestoreMailClickListener(
                3,
                this
            )
        )

        findViewById<ImageButton>(ViewIds.email_help_button).setOnDebouncedClick(
            AuthRestoreMailClickListener(
                4,
                this
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that later ticks cannot touch the views of a destroyed activity.
        validTimer.cancel()
    }
}
