/*
 * Shows a four-box PIN pad that checks the user's PIN and then sends an encrypted master-password
 * check to the server. When the view resumes, it asks for a fresh push token through a
 * RequestDispatcher, whose result goes to PublishRestoreKeyResultHandler. When the PIN is
 * submitted, one of two paths produces the string sp, which requestRestoreKey then sends. If the
 * stored PIN matches, sp comes from requestPasskey; otherwise sp is the master key decrypted with
 * the typed PIN. The server's reply code decides what happens next: navigate or return a result,
 * show an error, show the expiry screen, or lock. keyInfo must be assigned before a PIN is
 * submitted.
 */
package com.selsaren.alvanex.fragment.menu

import android.app.Activity
import android.content.Intent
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
import app.api.model.PK14Master001Request
import app.api.model.Push
import app.api.model.ResPK14Master002
import app.core.LockEvent
import app.crypto.RandomText
import app.crypto.SecretVault
import app.alvanex.ui.callback.IgnoreDialogListener
import app.alvanex.ui.callback.PublishRestoreKeyClick
import app.alvanex.ui.callback.PublishRestoreKeyResultHandler
import app.resources.ids.ViewIds
import app.restore.RequestDispatcher
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import unnamed.RestoreKeyCheckClickListener

// 복구키 발급 전 Alvanex 확인 핀패드 화면
class PublishRestoreKeyCheckAlvanexFragment : InputAlvanexFragment() {

    // PIN 입력 박스 View 배열
    private var inputBoxViews: Array<View>? = null
    /**
     * This array runs parallel to inputBoxViews, and updateInputBoxes reads it with the same
     * index, so both arrays hold four views.
     */
    private var inputBoxLineViews: Array<View>? = null

    // Push Token 갱신 요청 Helper
    private lateinit var pushTokenUpdateHelper: RequestDispatcher
    /**
     * Set from outside the fragment. submitInput and requestRestoreKey read it with !!, so a null
     * here throws inside their try blocks, which only hide loading and log.
     */
    var keyInfo: Push? = null
    /**
     * Read from the "check_passsikey" argument and left at 0 when no arguments are given. The
     * value 51 chooses the access-token layout and text, and on success it makes the fragment
     * return a result instead of opening the next screen.
     */
    private var checkType: Int = 0

    /**
     * checkType is filled before inflating because it decides the layout, and onViewCreated later
     * relies on the value set here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            checkType = it.getInt("check_passsikey", 0)
        }
        return if (checkType == 51) {
            inflater.inflate(R.layout.fragment_access_token_refresh, container, false)
        } else {
            inflater.inflate(R.layout.fragment_input_alvanex, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().apply {
            // 시스템 UI 배경 설정
            window.statusBarColor = Color.WHITE
            // OR-ing keeps the decor view's existing flags and adds the light-status-bar flag, so
            // the icons stay dark on the white bar.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        if (checkType == 51) {
            // 안내 문구 설정
            requireView().findViewById<TextView>(ViewIds.tvInfo).text = getString(R.string.pinpad_access_desc)

            // 닫기 버튼 클릭 처리
            requireView().findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick {
                // No result is set before finishing, so the caller receives Activity's default
                // RESULT_CANCELED.
                requireActivity().finish()
            }
        } else {
            // 안내 문구 설정
            requireView().findViewById<TextView>(ViewIds.tvInfo).text = getString(R.string.pinpad_cert_desc)

            // 닫기 버튼 클릭 처리
            requireView().findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(RestoreKeyCheckClickListener(0, this))
        }


        setNumberButtons(arrayOf(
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
        ))

        // Four boxes, so at most four filled dots are ever drawn for the PIN.
        inputBoxViews = arrayOf(
            requireView().findViewById<View>(ViewIds.viewInputBox1),
            requireView().findViewById<View>(ViewIds.viewInputBox2),
            requireView().findViewById<View>(ViewIds.viewInputBox3),
            requireView().findViewById<View>(ViewIds.viewInputBox4),
        )

        inputBoxLineViews = arrayOf(
            requireView().findViewById<View>(ViewIds.viewInputBoxLine1),
            requireView().findViewById<View>(ViewIds.viewInputBoxLine2),
            requireView().findViewById<View>(ViewIds.viewInputBoxLine3),
            requireView().findViewById<View>(ViewIds.viewInputBoxLine4),
        )

        // Backspace goes through PublishRestoreKeyClick, which is handed this fragment.
        requireView().findViewById<Button>(ViewIds.btnBackspace).setOnClickListener(PublishRestoreKeyClick(this))

        // Built here because it needs the host activity. onResume and updatePushToken both use
        // this lateinit field, and onResume runs after onViewCreated.
        pushTokenUpdateHelper = RequestDispatcher(
            requireActivity() as AppCompatActivity
        )
    }

    //--------------------------------------------------
    // UI 처리
    //--------------------------------------------------
    // 비밀번호 확인
    override fun submitInput() {
        // Loading stays visible until a callback hides it, or until a catch block below hides it
        // on failure.
        showLoading()
        // A match takes the passkey path. A mismatch tries to decrypt the master key with the
        // typed PIN instead.
        if (storedPin == inputPin()) {
            // 확인 완료
            try {
                requestPasskey(
                    requireActivity() as AppCompatActivity,
                    keyInfo!!
                ) { _, sp: String?, _, code: String, message: String ->
                    hideLoading()

                    // Any code other than "0000" shows the code and message in a MessageDialog
                    // with a single OK button, and nothing else is sent.
                    if (code != "0000") {
                        MessageDialog.Builder(
                            requireActivity(),
                            code,
                            message,
                            R.string.popup_button_ok,
                            null,
                            IgnoreDialogListener
                        ).build().showIfNotFinishing()
                    } else {
                        requestRestoreKey(
                            sp!!
                        )
                    }
                }
            } catch (ex: Exception) {
                // Hiding loading re-enables the pad, and the failure is only logged, with no
                // message shown to the user.
                hideLoading()
                ex.logEncryptionError(
                    "Req PK12-1"
                )
            }

        } else {
            // 입력한 PIN으로 마스터키 복호화
            try {
                // If decryptWithPin throws, the catch below hides loading and logs under "Req
                // PK14-2 msp", and the user sees no message.
                requestRestoreKey(
                    SecretVault.decryptWithPin(keyInfo!!.encMasterKey, inputPin())
                )
            } catch (ex: Exception) {
                hideLoading()
                ex.logEncryptionError(
                    "Req PK14-2 msp"
                )
            }

        }

    }

    // PIN 입력 박스 UI 갱신
    override fun updateInputBoxes(inputCount: Int) {
        // Boxes below inputCount are filled, and their lines use c_FF3400; the rest get the border
        // drawable and c_503010. For example, inputCount 2 fills boxes 0 and 1 and clears boxes 2
        // and 3. A value of 0 or less clears all four boxes, and 4 or more fills all four.
        inputBoxViews?.let {
            for (i in it.indices) {
                if (i < inputCount) {
                    it[i].setBackgroundResource(R.drawable.circle_42px_fill_503010)
                    inputBoxLineViews?.get(i)?.setBackgroundColor(
                        resources.getColor(R.color.c_FF3400, null)
                    )
                } else {
                    it[i].setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                    inputBoxLineViews?.get(i)?.setBackgroundColor(
                        resources.getColor(R.color.c_503010, null)
                    )
                }
            }
        }
    }

    // 파트너사 안내 문구 및 오류 문구 표시
    override fun onBioPromptError(masterFailCnt: Int) {
        // Replaces the info text with the partner description and reveals the error text view.
        requireView().findViewById<TextView>(ViewIds.tvInfo).text =
            getString(R.string.pinpad_cert_partner_desc)
        requireView().findViewById<TextView>(ViewIds.tvBioPromptError).visibility = View.VISIBLE
    }


    /**
     * A request that has run out (0101): the expire screen, as on every PIN pad, lets the user ask
     * for a new push.
     */
    private fun onRetry() = showSessionExpired()

    //--------------------------------------------------
    // Push Token 갱신 요청
    //--------------------------------------------------
    override fun updatePushToken() {
        // Sends the same request as onResume, and the handler receives both this fragment and the
        // dispatcher.
        pushTokenUpdateHelper.also { helper ->
            showLoading()

            helper.request(
                PK14Master001Request(),
                PublishRestoreKeyResultHandler(this, helper)
            )

        }

    }

    //--------------------------------------------------
    // PK14-2 서버 검증 요청
    //--------------------------------------------------
    private fun requestRestoreKey(sp: String) {
        // This try covers only building the payload and starting the call. The observer body runs
        // later, and its only guard is the try inside the "0000" branch.
        try {
            // The payload is the decrypted request token with sp appended, re-encrypted with the
            // same selsarenKey. For example, token "T" and sp "S" give "TS" before encryption.
            val req =
                RandomText.AesDecryptor(App.prefs().selsarenKey)
                    .decrypt(keyInfo!!.encRequestToken) + sp
            val encryptRequest = RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(req)

            showLoading()

            // PK14-2. Request
            App.apiClient().checkMasterPassword(
                requireActivity(),
                App.prefs().userCode,
                encryptRequest,
            ).observe(this) {
                // A null emission is skipped entirely, so loading is not hidden for it.
                it?.run {
                    hideLoading()
                    when (code) {
                        "0000" -> {
                            try {
                                // The access token is saved to prefs first, so it is already
                                // stored even if a later step in this branch throws.
                                App.prefs().accessToken = RandomText.AesDecryptor(App.prefs().selsarenKey).decrypt((result as ResPK14Master002).encAccessToken)
                                // The intent carries sp as-is and encResultToken still encrypted.
                                val i = Intent(activity!!, AuthRestoreMailActivity::class.java)
                                i.putExtra("sp", sp)
                                i.putExtra("token", (result as ResPK14Master002).encResultToken)

                                // If the result token is null or fails to decrypt, the exception
                                // skips the navigation below and goes to the catch.
                                RandomText.AesDecryptor(App.prefs().selsarenKey)
                                    .decrypt((result as ResPK14Master002).encResultToken!!)

                                // In mode 51 the intent goes back to the caller as an OK result.
                                // Otherwise AuthRestoreMailActivity is started and the host
                                // activity closes.
                                if (checkType == 51) {
                                    requireActivity().let { context ->
                                        context.setResult(Activity.RESULT_OK, i)
                                        context.finish()
                                    }
                                } else {
                                    startActivity(i)
                                    requireActivity().finish()
                                }
                            } catch (ex: Exception) {
                                ex.logEncryptionError(
                                    "Resp PK14-2"
                                )
                            }
                        }

                        // 확인 실패
                        "0101" -> {
                            // The request has run out.
                            onRetry()
                        }

                        "0302" -> {
                            // For "0302", the pad shows an input error on the text box. The big
                            // text shows masterFailCnt through the pinpad_error_2 format.
                            showInputError(requireView().findViewById<LinearLayout>(ViewIds.layoutTextBox))

                            requireView().findViewById<TextView>(ViewIds.tvInfoBig).apply {
                                text = String.format(getString(R.string.pinpad_error_2), (result as ResPK14Master002).masterFailCnt)
                            }
                            requireView().findViewById<TextView>(ViewIds.tvInfo).apply {
                                setText(R.string.pinpad_error_1)
                            }
                        }

                        "0303" -> {
                            // For "0303", the lock is delegated to App.handleLockEvent with
                            // LockFirst.
                            requireActivity().let { context ->
                                App.handleLockEvent(
                                    context,
                                    LockEvent.LockFirst
                                )
                            }
                        }

                        else -> {
                            // Any other code goes to showErrorDialog with the whole response.
                            showErrorDialog(
                                this
                            )
                        }
                    }

                }
            }
        } catch (ex: Exception) {
            // Catches failures in decrypting encRequestToken, in encrypting the payload or in
            // starting the call, then hides loading and logs.
            hideLoading()
            ex.logEncryptionError(
                "Req PK14-2"
            )
        }

    }

    /**
     * Requests a push token refresh on every resume, not only the first, with the same request as
     * updatePushToken.
     */
    override fun onResume() {
        // Because this runs on every resume, returning from another screen also requests a new
        // push token.
        super.onResume()

        // Push Token 갱신 요청
        pushTokenUpdateHelper.also { helper ->
            showLoading()

            helper.request(
                PK14Master001Request(),
                PublishRestoreKeyResultHandler(this, helper)
            )

        }

    }


}
