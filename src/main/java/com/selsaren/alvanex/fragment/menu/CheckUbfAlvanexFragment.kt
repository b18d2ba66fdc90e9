/*
 * Runs a PIN-pad check that unlocks a master token and opens member info, or returns it to the
 * caller when checkMode is 51. onCreateView reads the mode from the arguments and picks the
 * layout. onViewCreated wires the pad and creates pushTokenUpdateHelper. Each onResume runs
 * requestEntryPush to fetch telecom, which every later step reads. submitInput turns the input
 * into a master token by one of two routes and passes it to sendPasskeyRequest. That method posts
 * the encrypted token, stores the access token, derives the ubifill value and finishes the
 * activity.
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
import app.api.model.AuthKeysResponse
import app.api.model.PK16Master001Request
import app.api.model.Push
import app.api.model.Telecom
import app.base.BaseActivity
import app.core.LockEvent
import app.crypto.RandomText
import app.crypto.SecretVault
import app.crypto.UbifillVault
import app.alvanex.ui.callback.CheckUbfClick
import app.alvanex.ui.callback.DismissDialogListener
import app.alvanex.ui.callback.RetryFragmentDialogListener
import app.alvanex.ui.callback.RetryFragmentOwner
import app.resources.ids.ViewIds
import app.restore.RequestDispatcher
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.MemberInfoActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import unnamed.CheckUbfAlvanexClickHandler

/**
 * Returns itself as fragment, so code holding a RetryFragmentOwner can reach this instance.
 */
class CheckUbfAlvanexFragment : InputAlvanexFragment(), RetryFragmentOwner {

    override val fragment: InputAlvanexFragment get() = this

    // 51: 액세스 토큰 갱신 모드
    private var checkMode = 0

    /**
     * Stays null until onViewCreated, so updateInputBoxes does nothing if called before then.
     */
    private var inputBoxes: Array<View>? = null

    /**
     * Entries may be null when the inflated layout has no such line view; updateInputBoxes skips
     * them through the safe call.
     */
    private var inputBoxLines: Array<View?>? = null

    /**
     * Decrypted auth data from the last successful requestEntryPush, replaced on each fetch;
     * supplies encMasterKey and encRequestToken.
     */
    private var telecom: Push? = null

    /**
     * Assigned at the end of onViewCreated; onResume and updatePushToken use it, and onResume runs
     * after the view is created.
     */
    private lateinit var pushTokenUpdateHelper: RequestDispatcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // checkMode is already set here because onCreateView runs before onViewCreated.
        if (this.checkMode == 51) {
            (requireView().findViewById<View>(ViewIds.tvInfo) as TextView).setText(getString(R.string.pinpad_access_desc))

            requireView().findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(CheckUbfAlvanexClickHandler(1, this))
        } else {
            (requireView().findViewById<View>(ViewIds.tvInfo) as TextView).setText(getString(R.string.pinpad_cert_desc))

            requireView().findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(CheckUbfAlvanexClickHandler(0, this))
        }

        // Each button sits at the array index equal to the digit in its id, btn0 at 0 through btn9
        // at 9.
        this.setNumberButtons(
            arrayOf(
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
        )

        // Order matters: updateInputBoxes fills boxes from index 0 up to the entered count.
        this.inputBoxes = arrayOf(
            requireView().findViewById<View>(ViewIds.viewInputBox1),
            requireView().findViewById<View>(ViewIds.viewInputBox2),
            requireView().findViewById<View>(ViewIds.viewInputBox3),
            requireView().findViewById<View>(ViewIds.viewInputBox4)
        )


        this.inputBoxLines = arrayOf(
            requireView().findViewById<View?>(ViewIds.viewInputBoxLine1),
            requireView().findViewById<View?>(ViewIds.viewInputBoxLine2),
            requireView().findViewById<View?>(ViewIds.viewInputBoxLine3),
            requireView().findViewById<View?>(ViewIds.viewInputBoxLine4)
        )


        // The status bar turns white, and the light-status-bar flag is OR-ed in so the existing UI
        // flags stay and its icons draw dark.
        val window = requireActivity().window
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        requireView().findViewById<Button>(ViewIds.btnBackspace)
            .setOnClickListener(CheckUbfClick(this))

        // The cast throws if the host activity is not an AppCompatActivity.
        pushTokenUpdateHelper = RequestDispatcher(activity as AppCompatActivity)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without arguments, or without this key, checkMode stays 0, so the certificate layout and
        // texts are used.
        val args = arguments
        if (args != null) {
            this.checkMode = args.getInt("check_passsikey", 0)
        }

        return if (checkMode == 51) {
            inflater.inflate(R.layout.fragment_access_token_refresh, container, false)
        } else {
            inflater.inflate(R.layout.fragment_check_alvanex, container, false)
        }
    }

    override fun submitInput() {
        // Input equal to storedPin takes the telecom route, which returns the master token.
        // Any other input is treated as the PIN and used to decrypt encMasterKey locally. Both
        // routes need telecom, which only requestEntryPush sets. Before that, telecom!! throws and
        // the catch below logs it.
        if (inputPin() == this.storedPin) {

            showLoading()
            try {

                // Of the callback values only t, code and msg are used; t becomes the master
                // token, and secureMode is true.
                requestPasskey(requireActivity() as AppCompatActivity , telecom!!) { n, t, c, code, msg ->
                    hideLoading()
                    when (code) {
                        "0000" -> {
                            this.sendPasskeyRequest(t!!, true)
                        }
                        else -> {
                            // On a non-0000 code the dialog shows the server's code and message,
                            // and the entered input is left as it is.
                            hideLoading()
                            (
                                MessageDialog.Builder(
                                    requireActivity(), code, msg,
                                    R.string.popup_button_ok, null, DismissDialogListener
                                ).build()
                            ).showIfNotFinishing()
                        }
                    }
                }

            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Req PK12-1")
            }

        } else {
            try {
                // Loading is not shown on this route until sendPasskeyRequest starts; a failed
                // decryption is only logged and no request is sent.
                sendPasskeyRequest(
                    SecretVault.decryptWithPin(telecom!!.encMasterKey, this.inputPin()), false)
            } catch (e: Exception) {

                e.logEncryptionError("Req PK16-2 msp")
            }
        }
    }

    /**
     * With count 2, boxes 0 and 1 get the filled drawable and c_FF3400 lines, and boxes 2 and 3
     * get the border drawable and c_503010 lines; count 0 resets all four, and any count of 4 or
     * more fills all four.
     */
    override fun updateInputBoxes(count: Int) {
        this.inputBoxes?.forEachIndexed { index, view ->
            if (index < count) {
                view.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                // 선 색상 변경
                this.inputBoxLines?.get(index)?.setBackgroundColor(
                    resources.getColor(
                        R.color.c_FF3400
                    )
                )
            } else {
                view.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                this.inputBoxLines?.get(index)?.setBackgroundColor(
                    resources.getColor(
                        R.color.c_503010
                    )
                )
            }
        }
    }

    /**
     * errorCount is not read; every prompt error gives the same partner text and shows the error
     * label.
     */
    override fun onBioPromptError(errorCount: Int) {
        val infoText = requireView().findViewById<TextView>(ViewIds.tvInfo)

        infoText.setText(getString(R.string.pinpad_cert_partner_desc))

        requireView().findViewById<TextView>(ViewIds.tvBioPromptError).visibility = View.VISIBLE
    }

    /**
     * A request that has run out (0101): the expire screen, as on every PIN pad, lets the user ask
     * for a new push.
     */
    private fun handleBlocked() = showSessionExpired()

    /**
     * Reuses the same fetch as onResume, so a push-token update also clears input on success and
     * may auto-submit.
     */
    override fun updatePushToken() {
        this.requestEntryPush(this.pushTokenUpdateHelper)
    }

    /**
     * Runs on every resume, so returning to the screen always refetches telecom before any
     * submission can use it.
     */
    override fun onResume() {
        super.onResume()
        this.requestEntryPush(this.pushTokenUpdateHelper)
    }

    /**
     * The request payload is the decrypted encRequestToken with masterToken appended, then
     * AES-encrypted again; both steps use selsarenKey from prefs. For example, request token "R"
     * and master token "M" give encrypt("RM").
     */
    private fun sendPasskeyRequest(masterToken: String, secureMode: Boolean) {
        showLoading()

        try {
            val aesKey: String = App.prefs().selsarenKey

            val decryptKey = App.prefs().selsarenKey
            val enc = RandomText.AesEncryptor(aesKey)
                .encrypt(RandomText.AesDecryptor(decryptKey).decrypt(telecom!!.encRequestToken) + masterToken)


            // Observed with the fragment as lifecycle owner, so the result handler runs only while
            // the fragment is active.
            App.apiClient().fetchRestoreKey(requireActivity(), App.prefs().userCode, enc).observe(
                this
            ) { result ->
                result?.let {
                    hideLoading()

                    // 0300 refetches telecom through requestEntryPush, and 0303 hands the first
                    // lock event to App; any other code goes to showErrorDialog.
                    when (it.code) {
                        "0000" -> {
                            try {
                                // The access token is saved before the ubifill value is derived,
                                // so it stays saved even when that step throws or returns null.
                                App.prefs().accessToken = RandomText.AesDecryptor(App.prefs().selsarenKey)
                                    .decrypt((it.result as AuthKeysResponse).encAccessToken)

                                val response = it.result as AuthKeysResponse
                                // In secure mode the master token unlocks the ubifill key.
                                // Otherwise the PIN does, read from inputPin() when the
                                // response arrives, so the input must not be cleared before then.
                                val ubifillSp = if (secureMode) {
                                    UbifillVault.create(response.ubifillKey!!).readUbifillSp(masterToken)
                                } else {
                                    UbifillVault.create(response.ubifillKey!!).decryptUbifillCt(inputPin())
                                }

                                // A null ubifill value ends the flow silently: loading is already
                                // hidden and the screen stays.
                                if (ubifillSp != null) {
                                    // Built like the request payload, but from encResultToken,
                                    // then passed on as the master_token extra.
                                    val resultEnc = RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(
                                        RandomText.AesDecryptor(App.prefs().selsarenKey)
                                            .decrypt((it.result as AuthKeysResponse).encResultToken) + masterToken
                                    )

                                    val intent = Intent(activity, MemberInfoActivity::class.java)
                                    intent.putExtra("msp", masterToken)
                                    intent.putExtra("master_token", resultEnc)
                                    intent.putExtra("ubifill_sp", ubifillSp)

                                    // In mode 51 the intent becomes the host's result for its
                                    // caller. Otherwise member info starts and the host finishes,
                                    // so going back does not return to this pad.
                                    if (this.checkMode == 51) {
                                        activity!!.setResult(Activity.RESULT_OK, intent)
                                        activity!!.finish()
                                    } else {
                                        startActivity(intent)
                                        requireActivity().finish()
                                    }
                                }
                            } catch (e: Exception) {
                                e.logEncryptionError("Resp PK16-2")
                            }
                        }

                        "0101" -> {
                            // 0101 leads to the session-expired screen.
                            handleBlocked()
                        }

                        "0300" -> this.requestEntryPush(
                            this.pushTokenUpdateHelper
                        )

                        "0302" -> {
                            // For 0302, the big text formats the server's masterFailCount into
                            // pinpad_error_2.
                            showInputError(this.requireView().findViewById<LinearLayout>(ViewIds.layoutTextBox))

                            (this.requireView()
                                .findViewById<View>(ViewIds.tvInfoBig) as TextView).text =
                                String.format(
                                    getString(R.string.pinpad_error_2),
                                    (it.result as AuthKeysResponse).masterFailCount
                                )
                            (this.requireView()
                                .findViewById<View>(ViewIds.tvInfo) as TextView).setText(R.string.pinpad_error_1)
                        }

                        "0303" -> App.handleLockEvent(requireActivity(), LockEvent.LockFirst)
                        else -> showErrorDialog(it)
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers failures before the request is sent, such as a null telecom or a
            // decryption error; it hides the loading shown above.
            hideLoading()
            e.logEncryptionError("Req PK16-2")
        }
    }

    /**
     * Sends an empty PK16Master001Request and, on 0000 with a Telecom result, refreshes telecom,
     * then either resubmits or shows the biometric prompt.
     */
    private fun requestEntryPush(helper: RequestDispatcher) {
        this.showLoading()

        val data = PK16Master001Request()

        helper.request(data) { result ->
            this.hideLoading()

            when (result!!.code) {
                "0000" -> {
                    this.clearInput()

                    // A 0000 result that is not a Telecom keeps the old telecom and shows neither
                    // a prompt nor a submission.
                    if (result.result is Telecom) {
                        try {
                            telecom = (result.result as Telecom).decryptAuthData()
                            // Verification restarts automatically only when isPinComplete() allows
                            // it, so input entered while the fetch was pending is not lost.
                            if (isPinComplete()) {
                                this.submitInput()
                            }
                            else showBioPrompt()
                        } catch (e: Exception) {
                            // A decryption failure here leaves telecom as it was before and is
                            // only logged.
                            e.logEncryptionError("Resp TelcomEcho")
                        }
                    }
                }

                else -> {
                    // Any code other than 0000 shows the host's error popup with a retry listener
                    // bound to this fragment; if the fragment is detached, nothing is shown.
                    val listener = RetryFragmentDialogListener(this)
                    this.activity?.let {
                        (it as BaseActivity).showErrorPopup(result, listener)
                    }
                }
            }
        }
    }
}
