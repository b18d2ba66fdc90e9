/*
 * A PIN-pad screen that checks the user's PIN and then sends a request to revoke or leave the
 * service. On each resume it sends ReqPK19Master001 through a RequestDispatcher and hands the
 * reply to CheckWithdrawalResultHandler. submitInput then gets a master key in one of two ways,
 * either from the server with requestPasskey or by decrypting it locally with the entered PIN.
 * requestWithdrawal uses that key to build and send ReqPK19Master002, then acts on the response
 * code. withdrawalInfo must be set before submitInput runs, because both paths read it with a
 * non-null assertion.
 */
package com.selsaren.alvanex.fragment.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.common.logger
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import app.core.LockEvent
import app.crypto.RandomText
import app.crypto.SecretVault
import app.ui.dialog.MessageDialog
import app.api.model.ApiResponse
import app.api.model.MasterFailCountResponse
import app.api.model.Push
import app.api.model.ReqPK19Master001
import app.api.model.ReqPK19Master002
import app.network.ApiCallback
import app.restore.RequestDispatcher
import app.resources.ids.ViewIds
import app.alvanex.ui.callback.CheckWithdrawalClick
import app.alvanex.ui.callback.CheckWithdrawalResultHandler
import app.alvanex.ui.callback.CheckWithdrawalCloseListener
import app.alvanex.ui.callback.LogoutDialogListener
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity
import com.selsaren.alvanex.activity.register.AccountLockActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.CoreFragment
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import retrofit2.Call

/**
 * 인증서 인증을 수행하고 해지/탈퇴 처리를 진행함.
 */
class CheckWithdrawalFragment : InputAlvanexFragment() {

    /**
     * Holds the four PIN indicator circles, assigned in onViewCreated; until then updateInputBoxes
     * does nothing because of the safe call.
     */
    var inputBoxViews: Array<View>? = null
    lateinit var pushTokenUpdateHelper: RequestDispatcher
    /**
     * The encMasterKey and encRequestToken fields of this object feed both withdrawal paths; a
     * null here throws inside those paths' try blocks and is only logged.
     */
    var withdrawalInfo: Push? = null
    /**
     * Assigned only when the fragment has arguments; without them, reading it in requestWithdrawal
     * throws, so the fragment must be created with an arguments bundle.
     */
    lateinit var revokedCd: String
    var revokedReason: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // A missing "revoked_cd" key gives an empty string, while a missing reason stays null
            // and is sent as null.
            revokedCd = it.getString("revoked_cd", "")
            revokedReason = it.getString("revoked_reason", null)
            ("revokedCd : " + revokedCd + "  revokedReason : " + revokedReason).logger()
        }
        return inflater.inflate(R.layout.fragment_check_alvanex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // OR-ing in the light-status-bar flag keeps the other UI flags and switches the status bar
        // icons to dark, so they show on the white bar.
        activity!!.window.statusBarColor = Color.WHITE
        activity!!.window.decorView.systemUiVisibility =
            activity!!.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val textView = requireView().findViewById<TextView>(ViewIds.tvInfo)
        textView.text = getString(R.string.pinpad_cert_desc)

        val imgClose = requireView().findViewById<ImageView>(ViewIds.imgClose)
        imgClose.setOnDebouncedClick(CheckWithdrawalCloseListener(this))

        activity?.window!!.statusBarColor = resources.getColor(R.color.c_FFFFFF, null)

        /** 핀패드 버튼 */
        val btnList = arrayOf(
            requireView().findViewById<Button>(ViewIds.btn0),
            requireView().findViewById<Button>(ViewIds.btn1),
            requireView().findViewById<Button>(ViewIds.btn2),
            requireView().findViewById<Button>(ViewIds.btn3),
            requireView().findViewById<Button>(ViewIds.btn4),
            requireView().findViewById<Button>(ViewIds.btn5),
            requireView().findViewById<Button>(ViewIds.btn6),
            requireView().findViewById<Button>(ViewIds.btn7),
            requireView().findViewById<Button>(ViewIds.btn8),
            requireView().findViewById<Button>(ViewIds.btn9)
        )
        setNumberButtons(btnList)

        /** 핀코드 입력 박스 아트 */
        inputBoxViews = arrayOf(
            requireView().findViewById<View>(ViewIds.viewInputBox1),
            requireView().findViewById<View>(ViewIds.viewInputBox2),
            requireView().findViewById<View>(ViewIds.viewInputBox3),
            requireView().findViewById<View>(ViewIds.viewInputBox4)
        )

        /** 지우기 버튼 (키패드 버튼) */
        val btnBackspace = requireView().findViewById<Button>(ViewIds.btnBackspace)
        // Backspace has its own listener, separate from the digit buttons passed to
        // setNumberButtons.
        btnBackspace.setOnClickListener(CheckWithdrawalClick(this))

        // Must be set here, because onResume, which always runs after onViewCreated, reads this
        // lateinit field.
        pushTokenUpdateHelper = RequestDispatcher(activity as AppCompatActivity)

        /** 계정 잠금 확인 */
        if(!App.prefs().prefs.getBoolean("is_first_lock", true)){
            AccountLockActivity.start(activity!!, LockEvent.Lock)
            finishWithResult()
        }
    }

    override fun onResume() {
        super.onResume()

        /** Push 업데이트 하기 */
        val helper = pushTokenUpdateHelper
        // The loading indicator goes up before the push request, and the same request is repeated
        // in updatePushToken.
        showLoading()
        helper.request(ReqPK19Master001(), CheckWithdrawalResultHandler(this, helper))
    }

    override fun submitInput() {
        // If the entered PIN equals storedPin, the master key is fetched from the server through
        // requestPasskey. Otherwise it is decrypted locally from withdrawalInfo using the entered
        // PIN. Both paths end in requestWithdrawal.
        if (storedPin == inputPin()) {
            /** 핀코드 입력 값이 올바름.
             * 마스터키를 받아 탈퇴 진행하기
             * */
            try {
                showLoading()
                // Of the callback values, only resultCode picks the branch; "0000" expects a
                // non-null masterKey, and any other code shows the server's code and message in a
                // dialog.
                requestPasskey(activity!! as AppCompatActivity, withdrawalInfo!!) { success, masterKey, count, resultCode, message ->
                    hideLoading()
                    when (resultCode) {
                        "0000" -> {
                            requestWithdrawal(masterKey!!)
                        }
                        else -> {
                            (
                                MessageDialog.Builder(
                                    activity!!,
                                    resultCode,
                                    message,
                                    R.string.popup_button_ok,
                                    null,
                                    null
                                ).build()
                            ).showIfNotFinishing()
                        }
                    }
                }
            } catch (e: Exception) {
                // Hides the indicator shown just above, so a failure thrown here does not leave it
                // on screen.
                hideLoading()
                e.logEncryptionError("Req PK12-1")
            }
        } else {
            /** 핀코드로 마스터키 복호화 */
            try {
                // This branch never shows the loading indicator, so a failed decryption is only
                // logged and the user gets no message.
                requestWithdrawal(
                    SecretVault.decryptWithPin(withdrawalInfo!!.encMasterKey, inputPin()))
            } catch (e: Exception) {
                e.logEncryptionError("Req PK19-2 msp")
            }
        }
    }

    fun requestWithdrawal(masterKey: String) {
        /** 요청 토큰 복호화 후 마스터키와 조합하여 재암호화하고 서비스 탈퇴 요청하기 */
        try {
            // The request token was encrypted with the same selsarenKey that re-encrypts the
            // combined text below.
            val decryptedRequestToken =
                RandomText.AesDecryptor(App.prefs().selsarenKey).decrypt(withdrawalInfo!!.encRequestToken)
            // The decrypted request token and the master key are joined in that order. The
            // combined text is encrypted again with the same App.prefs().selsarenKey before it is
            // sent as encMasterSp.
            val reqRandom = decryptedRequestToken + masterKey
            val encryptedRequest =
                RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(reqRandom)
            showLoading()
            val apiClient = App.apiClient()
            val currentActivity = activity!!
            val request = ReqPK19Master002(
                userCode = App.prefs().userCode,
                revokedCd = revokedCd,
                encMasterSp = encryptedRequest,
                revokedReason = revokedReason
            )
            // The result is handed to ApiCallback and observed with this fragment as lifecycle
            // owner, so onChanged runs only while the fragment is at least started.
            val result = MutableLiveData<ApiResponse<Any>>()
            (apiClient.api.fetchPk19Master002(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(apiClient, currentActivity, result))
            // Because the observer also implements LogoutOwner, passing it to LogoutDialogListener
            // lets the listener reach this fragment through the fragment property.
            result.observe(this, object: Observer<ApiResponse<Any>?>, LogoutOwner {
                override val fragment: Fragment get() = this@CheckWithdrawalFragment

                override fun onChanged(response: ApiResponse<Any>?) {
                    hideLoading()
                    // A null response only hides the loading indicator; no dialog or message
                    // appears.
                    if (response != null) {
                        when (response.code) {
                            "0000" -> {
                                /** 해지하기 성공 */
                                (
                                    MessageDialog.Builder(
                                        activity!!,
                                        null,
                                        getString(R.string.withdraw_success),
                                        R.string.popup_button_yes,
                                        null,
                                        LogoutDialogListener(this)
                                    ).build()
                                ).showIfNotFinishing()
                            }
                            "0101" -> {
                                // The request has run out: the expire screen covers the PIN pad
                                // until the user asks for a new push.
                                showWrongPinPopup()
                                return
                            }
                            "0302" -> {
                                /** 인증서 비밀번호 n회 틀림 */
                                showInputError(requireView().findViewById(ViewIds.layoutTextBox))
                                // The result is cast to MasterFailCountResponse, so any other
                                // result type throws ClassCastException here. A count of 2, for
                                // example, is formatted into pinpad_error_2 as the big line, and
                                // the small line switches to pinpad_error_1.
                                requireView().findViewById<TextView>(ViewIds.tvInfoBig).text =
                                    String.format(
                                        getString(R.string.pinpad_error_2),
                                        (response.result!! as MasterFailCountResponse).masterFailCount
                                    )
                                requireView().findViewById<TextView>(ViewIds.tvInfo)
                                    .setText(R.string.pinpad_error_1)
                            }
                            "0303" -> {
                                // The entered digits are cleared before the LockFirst event hands
                                // control to the lock handling.
                                clearInput()
                                App.handleLockEvent(activity!!, LockEvent.LockFirst)
                            }
                            else -> {
                                clearInput()
                                showErrorDialog(response)
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            hideLoading()
            e.logEncryptionError("Req PK19-2")
        }
    }

    /**
     * Fills one circle per entered digit. For example, a length of 2 fills boxes 0 and 1 and gives
     * boxes 2 and 3 a border only; 0 empties all four, and 4 or more fills them all.
     */
    override fun updateInputBoxes(length: Int) {
        inputBoxViews?.forEachIndexed { index, view ->
            if (index < length) {
                view.setBackgroundResource(R.drawable.circle_42px_fill_503010)
            } else {
                view.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
            }
        }
    }

    /**
     * A request that has run out (0101): the expire screen, as on every PIN pad, lets the user ask
     * for a new push.
     */
    private fun showWrongPinPopup() = showSessionExpired()

    /**
     * Sends the same request and uses the same handler as onResume, so a fresh push reply can
     * arrive without leaving the screen.
     */
    override fun updatePushToken() {
        val callback = pushTokenUpdateHelper
        showLoading()
        callback.request(ReqPK19Master001(), CheckWithdrawalResultHandler(this, callback))
    }

    /**
     * Back returns to MyAlvanexActivity and finishes the host activity, instead of popping only
     * this fragment.
     */
    override fun allowsBackPress() : Boolean{
        val intent = Intent(activity, MyAlvanexActivity::class.java)
        // CLEAR_TOP removes any activities that sit above an existing MyAlvanexActivity in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        activity!!.finish()
        return false
    }

    /**
     * What LogoutDialogListener leaves from once the withdrawal has gone through.
     */
    interface LogoutOwner {
        /**
         * Returns the fragment that LogoutDialogListener works with after a successful withdrawal.
         */
        val fragment: Fragment
    }
}
