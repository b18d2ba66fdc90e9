/*
 * Runs the registration email-verification step. onCreate at once requests a verification email
 * for the address stored in preferences. A "0000" reply saves the auth token, swaps which of send
 * and next is enabled, and starts a five-minute countdown. Any other code re-enables send and
 * shows an error popup. When the countdown ends it marks timeExpired and re-enables send for a new
 * request. handleState maps each AuthState to a dialog. Each button is routed through
 * AuthEmailClickHandler with its own integer code. onDestroy stops the timer.
 */
package com.selsaren.alvanex.activity.register

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.common.AppUtil
import app.common.StartActivityClickListener
import app.ui.dialog.HelpDialog
import app.ui.dialog.HelpType
import app.ui.dialog.MessageDialog
import app.api.model.ApiResponse
import app.api.model.AuthTokenResponse
import app.network.ApiCallback
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.Call
import unnamed.AuthEmailClickHandler
import unnamed.PopupClickListener

/**
 * 이메일 인증 화면
 */
class AuthEmailActivity : BaseActivity() {

    /**
     * Null until a successful request stores the token from its response.
     */
    @JvmField var authToken: String? = null
    @JvmField var pendingEmail: String? = null
    /**
     * When true, a successful request also shows the resend toast.
     */
    @JvmField var resendRequested = false
    /**
     * Reset to false when a request starts and set to true when the countdown finishes.
     */
    @JvmField var timeExpired = false
    /**
     * Assigned only in the INFO_AUTH branch of handleState.
     */
    lateinit var authPopup: HelpDialog
    enum class AuthState { INFO_AUTH, REQUEST_COMPLETE_AUTH, TIMEOVER_AUTH, COMPLETE_AUTH }
////////////////////////////////////////////////////////////////////////////////////////////////////
// 인증 유효시간
////////////////////////////////////////////////////////////////////////////////////////////////////
    private val validMinutes: Long = 5

    /**
     * The total is 5 minutes, 300000 ms, with a tick every 1000 ms; the single instance is started
     * on each successful request.
     */
    val expiryTimer: CountDownTimer = object : CountDownTimer(TimeUnit.MINUTES.toMillis(validMinutes), TimeUnit.SECONDS.toMillis(1)) {
        // On expiry the title is hidden and the time text is replaced by the exceeded message.
        // Send is enabled again so a new email can be requested.
        override fun onFinish() {
            with (findViewById<TextView>(R.id.tvValidTimeTitle)!!) {
                visibility = View.GONE
            }
            with (findViewById<TextView>(R.id.tvValidTime)!!) {
                text = getString(R.string.join_006_exceed_time)
            }
            with (findViewById<Button>(R.id.btnSendEmail)!!) {
                isEnabled = true
            }
            timeExpired = true
        }
        override fun onTick(millisUntilFinished: Long) {
            with (findViewById<TextView>(R.id.tvValidTime)!!) {
                // The remaining millis are formatted as a Date in UTC, so the output reads as a
                // duration and not a clock time; for example, 245000 ms gives "4:05".
                text = SimpleDateFormat("m:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millisUntilFinished))
            }
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
// 이메일 인증 요청
////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 인증 요청
     */
    fun requestAuthEmail() {
        // The progress indicator stays up until the observer below receives a response.
        showProgress()
        timeExpired = false
        val repository = App.apiClient()
        val pkId = App.prefs().email
        // The enqueued ApiCallback is given this LiveData, and the observer registered below
        // handles whatever it delivers.
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (repository.api.fetchPk1Master002(mapOf("pk_id" to pkId)) as Call<ApiResponse<Any>>).enqueue(ApiCallback(repository, this, liveData))
        liveData.observe(this, Observer { response ->
            dismissProgress()
            // A null response only dismisses the progress indicator and leaves the buttons and
            // timer as they were.
            response ?: return@Observer
            when (response.code) {
                "0000" -> {
                    if (resendRequested) {
                        AppUtil.showToastResource(this, R.string.join_006_resend_email)
                    }
                    with (findViewById<Button>(R.id.btnSendEmail)!!) {
                        isEnabled = false
                    }
                    with (findViewById<Button>(R.id.btnNext)!!) {
                        isEnabled = true
                    }
                    with (findViewById<TextView>(R.id.tvValidTimeTitle)!!) {
                        if (visibility == View.GONE) visibility = View.VISIBLE
                    }
                    expiryTimer.start()
                    // A success result is expected to be an AuthTokenResponse; a null result
                    // throws at the !!.
                    authToken = (response.result!! as AuthTokenResponse).authToken

                }
                else -> {
                    with (findViewById<Button>(R.id.btnSendEmail)!!) {
                        isEnabled = true
                    }
                    showErrorPopup(response)
                }
            }
        })
    }

    /**
     * state 값에 따라 팝업 메세지를 띄운다
     */
    fun handleState(state: AuthState) {
        // TIMEOVER_AUTH and COMPLETE_AUTH pass PopupClickListener codes 0 and 1, so their confirm
        // buttons are told apart.
        when (state) {
            AuthState.INFO_AUTH -> {
                authPopup = HelpDialog(this, HelpType.REGISTER_EMAIL)
                authPopup.showIfNotFinishing()
            }
            AuthState.REQUEST_COMPLETE_AUTH -> {
                (
                        MessageDialog.Builder(
                                this,
                                R.string.join_006_error_email_auth_title,
                                R.string.join_006_error_email_auth_desc,
                                R.string.popup_button_ok,
                                null,
                                null
                        ).build()
                ).showIfNotFinishing()
            }
            AuthState.TIMEOVER_AUTH -> {
                (
                        MessageDialog.Builder(
                                this,
                                R.string.join_006_exceed_email_auth_time,
                                R.string.join_006_exceed_email_auth_desc,
                                R.string.popup_button_ok,
                                null,
                                PopupClickListener(0, this)
                        ).build()
                ).showIfNotFinishing()
            }
            AuthState.COMPLETE_AUTH -> {
                val email = findViewById<TextView>(R.id.tvEmail)
                (
                        MessageDialog.Builder(
                                this,
                                null,
                                "${email.text}\n ${getString(R.string.join_006_done_email_auth)}",
                                R.string.popup_button_ok,
                                null,
                                PopupClickListener(1, this)
                        ).build()
                ).showIfNotFinishing()
            }
        }
    }

    /**
     * Super is not called, so back only opens this yes/no dialog, and StartActivityClickListener
     * handles the answer.
     */
    override fun onBackPressed() {
        (
                MessageDialog.Builder(
                        this,
                        R.string.join_006_join_stop,
                        R.string.join_006_join_stop_desc,
                        R.string.popup_button_yes,
                        R.string.popup_button_no,
                        StartActivityClickListener(this)
                ).build()
        ).showIfNotFinishing()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_email)
        // setContentView has already run, so the views the observer looks up exist when the
        // response arrives.
        requestAuthEmail()
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        with (findViewById<TextView>(R.id.tvInputInfoDesc)!!) {
            text = getText(R.string.join_006_sub_title).let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it.toString(), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(it.toString())
                }
            }
        }
        with (findViewById<TextView>(R.id.tvEmail)!!) {
            // Shows the same preference value that requestAuthEmail sends as pk_id.
            text = App.prefs().email
        }
        findViewById<ImageButton>(R.id.email_auth_question_mark).setOnDebouncedClick(AuthEmailClickHandler(0, this))
        findViewById<ImageView>(R.id.imgBack).setOnDebouncedClick(AuthEmailClickHandler(1, this))
        findViewById<Button>(R.id.btnSendEmail).setOnDebouncedClick(AuthEmailClickHandler(2, this))
        findViewById<Button>(R.id.btnNext).setOnDebouncedClick(AuthEmailClickHandler(3, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and onFinish from touching the views of a destroyed
        // activity.
        expiryTimer.cancel()
    }
}
