/*
 * Shows a four-digit pin pad, turns the entered digits into a passkey and exchanges that passkey
 * for an access token. onCreateView reads the mode from the arguments, and onViewCreated wires the
 * buttons, the indicators and the RequestDispatcher. onResume then sends the push token update.
 * submitInput gets a passkey in one of two ways and hands it to sendPasskeyRequest, which encrypts
 * the token plus passkey, calls fetchAccessToken and routes by the response code. alvanexData must
 * be set before any input is submitted, since both paths dereference it with !!.
 */
package com.selsaren.alvanex.fragment.login

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.LockEvent
import app.crypto.RandomText
import app.crypto.SecretVault
import app.ui.dialog.MessageDialog
import app.restore.RequestDispatcher
import app.api.model.AccessTokenResponse
import app.api.model.ApiResponse
import app.api.model.MasterUsedTypeRequest
import app.api.model.Push
import app.resources.ids.ViewIds
import app.core.common.ui.login.BackspaceClickListener
import app.core.common.ui.login.CloseClickListener
import app.core.common.ui.login.PushTokenCallback
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.register.AccountLockActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment

class CheckAlvanexFragment : InputAlvanexFragment() {

    /**
     * inputBoxes and inputBoxLines are read by the same index and stay null until onViewCreated,
     * so updateInputBoxes does nothing before then.
     */
    private var inputBoxes: Array<View>? = null
    private var inputBoxLines: Array<View>? = null

    /**
     * Assigned in onViewCreated; updatePushToken reads it from onResume, which runs after the view
     * is created.
     */
    private lateinit var pushTokenUpdateHelper: RequestDispatcher

    /**
     * Source of encMasterKey and encRequestToken; if it is null, the !! throws inside a try and
     * the error is only logged.
     */
    var alvanexData: Push? = null
    /**
     * Stays 0 when no argument is given; 51 changes the info text, and 50 or 51 change how a
     * successful login ends.
     */
    private var checkMode: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_check_alvanex, container, false)
        arguments?.let {
            // The key is read as spelled; missing arguments or a missing key leave checkMode at 0.
            checkMode = it.getInt("check_passsikey", 0)
        }

        return view
    }

    override fun allowsBackPress(): Boolean {
        MainActivity.launch(requireActivity())
        return false
    }

    override fun submitInput() {
        val passkey = inputPin()
        showLoading()

        // If the digits equal storedPin, the passkey comes from the requestPasskey callback;
        // otherwise the digits decrypt encMasterKey locally. Both paths end in sendPasskeyRequest.
        if (storedPin == passkey) {
            try {
                requestPasskey(requireActivity() as AppCompatActivity, alvanexData!!) { success, alvanex, secret, code, msg ->
                    hideLoading()

                    // Only "0000" carries a usable alvanex. Any other code is shown to the user
                    // in a dialog with the server message.
                    if (code == "0000") {
                        // On "0000" the callback's alvanex is taken as non-null.
                        sendPasskeyRequest(alvanex!!)
                    }
                    else {
                        (
                            MessageDialog.Builder(
                                requireActivity(),
                                code,
                                msg,
                                R.string.popup_button_ok,
                                null,
                                null
                            ).build()).showIfNotFinishing()
                    }
                }
            } catch (e: Exception) {
                // Synchronous failures, such as a null alvanexData, hide the loading view and are
                // logged under this tag.
                hideLoading()
                e.logEncryptionError("Req PK12-1")
            }
        }
        else {
            try {
                // This shadows the entered digits, so the decrypted master key, not the pin, is
                // what gets sent on.
                val passkey = SecretVault.decryptWithPin(alvanexData!!.encMasterKey, passkey)
                sendPasskeyRequest(passkey)
            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Req PK2-1 msp")
            }
        }
    }

    /**
     * filled is the count of entered digits. With filled = 2, boxes 0 and 1 get the filled circle
     * and line colour c_FF3400, and boxes 2 and 3 get the border circle and c_503010.
     */
    override fun updateInputBoxes(filled: Int) {
        inputBoxes?.forEachIndexed { i, v ->
            if (i < filled) {
                v.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                inputBoxLines?.get(i)?.setBackgroundColor(resources.getColor(R.color.c_FF3400))
            } else {
                v.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                inputBoxLines?.get(i)?.setBackgroundColor(resources.getColor(R.color.c_503010))
            }
        }
    }

    /**
     * errorIndex is not used; every error sets the same info text and shows the error label.
     */
    override fun onBioPromptError(errorIndex: Int) {
        requireView().findViewById<TextView>(ViewIds.tvInfo).text = getString(R.string.pinpad_cert_partner_desc)
        requireView().findViewById<TextView>(ViewIds.tvBioPromptError).visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity()).window.statusBarColor = Color.WHITE
        requireActivity().window.decorView.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Only mode 51 uses the access description; every other mode uses the cert description.
        if (checkMode == 51)
            requireView().findViewById<TextView>(ViewIds.tvInfo).text = getString(R.string.pinpad_access_desc)
        else
            requireView().findViewById<TextView>(ViewIds.tvInfo).text = getString(R.string.pinpad_cert_desc)

        val closeBtn = requireView().findViewById<ImageView>(ViewIds.imgClose)
        closeBtn.setOnDebouncedClick(CloseClickListener(this))

        requireActivity().window.statusBarColor = resources.getColor(R.color.c_FFFFFF, null)

        // 1. 숫자 버튼 초기화
        val v = requireView()
        // Index i holds ViewIds.btn{i}, so each position in the array matches the digit of its
        // button id.
        val numberButtons = arrayOf(
            v.findViewById<Button>(ViewIds.btn0), v.findViewById<Button>(ViewIds.btn1),
            v.findViewById<Button>(ViewIds.btn2), v.findViewById<Button>(ViewIds.btn3),
            v.findViewById<Button>(ViewIds.btn4), v.findViewById<Button>(ViewIds.btn5),
            v.findViewById<Button>(ViewIds.btn6), v.findViewById<Button>(ViewIds.btn7),
            v.findViewById<Button>(ViewIds.btn8), v.findViewById<Button>(ViewIds.btn9)
        )
        setNumberButtons(numberButtons)

        // 2. 입력창 인디케이터 초기화
        inputBoxes = arrayOf(
            v.findViewById(ViewIds.viewInputBox1), v.findViewById(ViewIds.viewInputBox2),
            v.findViewById(ViewIds.viewInputBox3), v.findViewById(ViewIds.viewInputBox4)
        )
        inputBoxLines = arrayOf(
            v.findViewById(ViewIds.viewInputBoxLine1), v.findViewById(ViewIds.viewInputBoxLine2),
            v.findViewById(ViewIds.viewInputBoxLine3), v.findViewById(ViewIds.viewInputBoxLine4)
        )

        // 3. 백스페이스 버튼 초기화
        val backspaceButton = v.findViewById<Button>(ViewIds.btnBackspace)
        backspaceButton.setOnClickListener(BackspaceClickListener(this))

        // 4. RequestDispatcher 생성
        pushTokenUpdateHelper = RequestDispatcher(activity as AppCompatActivity)

        // An absent key counts as true. When the key is false, the lock screen starts and this
        // fragment finishes right after its views were wired.
        if (!App.prefs().prefs.getBoolean("is_first_lock", true)) {
            AccountLockActivity.start(requireActivity(), LockEvent.Lock)
            finishWithResult()
        }
    }

    /**
     * Runs on every onResume, so each return to the screen sends a new MasterUsedTypeRequest. The
     * callback receives both the fragment and the helper.
     */
    override fun updatePushToken() {
        val helper = pushTokenUpdateHelper
        showLoading()
        // 디스패처에게 요청(Request)을 전달합니다.
        helper.request(
            MasterUsedTypeRequest(),
            PushTokenCallback(this, helper)
        )
    }

    override fun onResume() {
        super.onResume()

        updatePushToken()
    }

    /**
     * Shows loading, builds the encrypted token plus passkey, and observes the access token
     * response. Any response clears the loading view before its code is handled.
     */
    private fun sendPasskeyRequest(passkey: String) {
        showLoading()
        try {
            val value = App.prefs().selsarenKey
            // The request token is decrypted with the stored selsarenKey, the passkey is appended,
            // and the result is re-encrypted with the same key. For example, token "abc" and
            // passkey "1234" give "abc1234" before encryption.
            val desKey = RandomText.AesDecryptor(value).decrypt(alvanexData!!.encRequestToken) + passkey
            val enc = RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(desKey)
            // The observer is bound to this fragment's lifecycle. A null response only hides the
            // loading view.
            App.apiClient().fetchAccessToken(requireActivity(), App.prefs().userCode, enc).observe(this, { response: ApiResponse<AccessTokenResponse>? ->
                hideLoading()
                if (response == null) return@observe

                when (response.code) {
                    "0000" -> {
                        try {
                            val enc = App.prefs().selsarenKey
                            // The access token is decrypted with selsarenKey and stored in prefs.
                            // If decryption fails, the error is logged and the screen stays open.
                            App.prefs().accessToken = RandomText.AesDecryptor(enc).decrypt(response.result!!.encAccessToken)

                            // Mode 50 finishes with the default result. Mode 51 sets RESULT_OK on
                            // the activity and passes it on. Every other mode, including 0,
                            // launches MainActivity.
                            when (checkMode) {
                                50 -> finishWithResult()
                                51 -> {
                                    requireActivity().setResult(Activity.RESULT_OK)
                                    finishWithResult(Activity.RESULT_OK)
                                }
                                else -> MainActivity.launch(requireActivity())
                            }
                        }catch (e: Exception) {
                            e.logEncryptionError("Resp PK2-1")
                        }
                    }
                    "0101" -> {
                        // The push's request token has run out.
                        showSessionExpired()
                    }
                    "0302" -> {
                        // This path requires response.result to be non-null. The server's
                        // masterFailCount is formatted into the big headline, and the small info
                        // line shows the first error text.
                        showInputError(requireView().findViewById<LinearLayout>(ViewIds.layoutTextBox))
                        requireView().findViewById<TextView>(ViewIds.tvInfoBig).text = String.format(
                            getString(R.string.pinpad_error_2),
                            response.result!!.masterFailCount
                        )
                        requireView().findViewById<TextView>(ViewIds.tvInfo).setText(R.string.pinpad_error_1)
                    }
                    "0303" -> {
                        // Locking is handed to App.handleLockEvent with LockFirst; this fragment
                        // does nothing further.
                        App.handleLockEvent(requireActivity(), LockEvent.LockFirst)
                    }
                    else -> {
                        // Any unlisted code shows the error dialog and clears the entered digits,
                        // so the user can type again.
                        showErrorDialog(response)
                        clearInput()
                    }
                }
            })
        } catch (e: Exception) {
            // Catches failures raised before the request is sent, such as decrypting
            // encRequestToken; it hides loading and logs under this tag.
            hideLoading()
            e.logEncryptionError("Req PK2-1")
        }
    }
}
