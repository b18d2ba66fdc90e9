/*
 * A PIN-entry screen that checks the current PIN before it is changed. On each resume it sends a
 * PasskeyMasterRequest through a RequestDispatcher. submitInput then gets a secret, sp, in one of
 * two ways: by a passkey request when the entry equals storedPin, or by decrypting pushData's
 * encMasterKey with the entered PIN. requestPinChange sends that secret to fetchMasterRecord. On
 * code "0000" it saves the access token, opens SetNewAlvanexActivity and finishes the host
 * activity. pushData must be set before a submit, or either path throws a NullPointerException
 * that is caught and logged.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.core.LockEvent
import app.crypto.RandomText
import app.crypto.SecretVault
import app.ui.dialog.MessageDialog
import app.api.model.ApiResponse
import app.api.model.MasterKeyResponse
import app.api.model.PasskeyMasterRequest
import app.api.model.Push
import app.restore.PinChanger
import app.restore.RequestDispatcher
import app.alvanex.ui.callback.CheckChangeClick
import app.alvanex.ui.callback.CheckChangeResultHandler
import app.alvanex.ui.callback.CheckChangeCloseListener
import app.alvanex.ui.callback.NoOpDialogListener
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.SetNewAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import java.io.Serializable
import java.util.HashMap

class CheckChangeAlvanexFragment : InputAlvanexFragment() {

    /**
     * Parallel to inputBoxLineViews: box i and line i are updated together. Both stay null until
     * onViewCreated fills them.
     */
    private var inputBoxViews: Array<View>? = null
    private var inputBoxLineViews: Array<View>? = null
    /**
     * Assigned at the end of onViewCreated and read only by updatePushToken.
     */
    private lateinit var pushTokenUpdateHelper: RequestDispatcher
    /**
     * Nothing in this class assigns it. submitInput and requestPinChange both read it and throw
     * inside their try blocks when it is null.
     */
    var pushData: Push? = null

    /**
     * Keyed by view id. It is created lazily by findViewCached and cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_check_alvanex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        
        // Listed in digit order, btn0 to btn9, and handed to setNumberButtons in that order.
        val numberButtons = arrayOf(
            findViewCached(R.id.btn0) as Button,
            findViewCached(R.id.btn1) as Button,
            findViewCached(R.id.btn2) as Button,
            findViewCached(R.id.btn3) as Button,
            findViewCached(R.id.btn4) as Button,
            findViewCached(R.id.btn5) as Button,
            findViewCached(R.id.btn6) as Button,
            findViewCached(R.id.btn7) as Button,
            findViewCached(R.id.btn8) as Button,
            findViewCached(R.id.btn9) as Button
        )
        setNumberButtons(numberButtons)
        
        // Four boxes, in order; updateInputBoxes fills them from the left.
        inputBoxViews = arrayOf(
            findViewCached(R.id.viewInputBox1)!!,
            findViewCached(R.id.viewInputBox2)!!,
            findViewCached(R.id.viewInputBox3)!!,
            findViewCached(R.id.viewInputBox4)!!
        )
        
        inputBoxLineViews = arrayOf(
            findViewCached(R.id.viewInputBoxLine1)!!,
            findViewCached(R.id.viewInputBoxLine2)!!,
            findViewCached(R.id.viewInputBoxLine3)!!,
            findViewCached(R.id.viewInputBoxLine4)!!
        )
        
        // A white status bar with the light-status-bar flag makes the system draw dark icons, so
        // they stay visible.
        activity!!.window.statusBarColor = Color.WHITE
        val window = activity!!.window
        val decor = window.decorView
        // OR-ing keeps whatever system UI flags were already set.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        
        val backspaceButton = findViewCached(R.id.btnBackspace) as Button
        backspaceButton.setOnClickListener(CheckChangeClick(this))
        
        val closeButton = findViewCached(R.id.imgClose) as ImageView
        closeButton.setOnDebouncedClick(CheckChangeCloseListener(this))
        
        // onResume runs after onViewCreated, so this lateinit is set before updatePushToken reads
        // it.
        pushTokenUpdateHelper = RequestDispatcher(activity as AppCompatActivity)
    }

    override fun submitInput() {
        // The biometric path decrypts the key through the push data; otherwise the entered PIN is used
        if (storedPin == inputPin()) {
            // Loading is shown before the asynchronous passkey request, and the callback hides it
            // on every code.
            showLoading()
            try {
                // Of the callback's five values, only the second string (sp), the code and the
                // message are used.
                requestPasskey(activity!! as AppCompatActivity, pushData!!
                ) { _: Boolean, sp: String?, _: String?, code: String, message: String ->
                    hideLoading()
                    // Only "0000" goes on to the PIN change, with isBio true, which later selects
                    // PinChanger.Mode.Bio. Any other code shows its code and message in a dialog.
                    if (code == "0000") {
                        requestPinChange(sp!!, true)
                    } else {
                        hideLoading()
                        (
                            MessageDialog.Builder(
                                activity!!,
                                code,
                                message,
                                R.string.popup_button_ok,
                                null,
                                NoOpDialogListener)
                                .build()
                        ).showIfNotFinishing()
                    }
                }
            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Req PK12-1")
            }
        } else {
            try {
                // A null pushData becomes a NullPointerException, which the catch below logs under
                // "Req PK7-2 msp".
                val result = pushData?.let {
                    SecretVault.decryptWithPin(it.encMasterKey, inputPin())
                } ?: throw NullPointerException()
                
                requestPinChange(result, false)
            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Req PK7-2 msp")
            }
        }
    }

    /**
     * Builds the request payload by joining the decrypted request token and sp, then encrypting
     * the result. For example, token "T" and sp "S" give "TS" under selsarenKey.
     */
    private fun requestPinChange(sp: String, isBio: Boolean) {
        try {
            val sb = StringBuilder()
            val mk = App.prefs().selsarenKey
            val encRequestToken: String = pushData?.encRequestToken ?: throw NullPointerException()

            val decryptMasterKey: String = RandomText.AesDecryptor(mk).decrypt(encRequestToken)

            sb.append(decryptMasterKey)

            sb.append(sp)

            // The decrypted request token followed by sp is re-encrypted for the request
            val encAesKey = RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(sb.toString())

            showLoading()

            // A null activity throws here, so the outer catch hides the loading indicator and
            // logs. The observer is tied to this fragment's lifecycle, so results arrive only
            // while it is active.
            App.apiClient().fetchMasterRecord(activity ?: throw NullPointerException(), App.prefs().userCode, encAesKey)
                .observe(this, Observer { res: ApiResponse<MasterKeyResponse> ->
                    hideLoading()
                    when (res.code) {
                        "0000" -> {
                            try {
                                // The access token in the result is decrypted with the same
                                // selsarenKey and saved to prefs before the next screen opens.
                                val decryptAccessToken: String = res.result.run {
                                    RandomText.AesDecryptor(App.prefs().selsarenKey).decrypt((this as MasterKeyResponse).encAccessToken)
                                }
                                App.prefs().accessToken = decryptAccessToken

                                val intent = Intent(activity, SetNewAlvanexActivity::class.java)
                                // The next screen gets the response, the push data, sp, the PIN as
                                // entered now, and the mode chosen by isBio.
                                intent.putExtra("change_key_data", res.result as Serializable)
                                intent.putExtra("push_data", pushData)
                                intent.putExtra("sp", sp)
                                intent.putExtra("old_pin", inputPin())
                                intent.putExtra("mode", if(isBio) PinChanger.Mode.Bio else PinChanger.Mode.Pin)
                                startActivity(intent)

                                // Finishing removes this screen from the back stack. A missing
                                // activity throws, and the catch logs it under "Resp PK7-2".
                                if(activity != null) {
                                    activity?.finish()
                                }
                                else {
                                    throw NullPointerException()
                                }
                            } catch (e: java.lang.Exception) {
                                e.logEncryptionError("Resp PK7-2")
                            }
                        }
                        "0101" -> { //로그인페이지
                            loginPage()
                        }
                        "0302" -> { //실패횟수
                            // Marks the text box as in error and fills the larger info line with
                            // the result's masterFailCount.
                            showInputError(findViewCached(R.id.layoutTextBox) as LinearLayout)
                            (findViewCached(R.id.tvInfoBig) as TextView).apply {
                                text = String.format(
                                    getString(R.string.pinpad_error_2),
                                    res.result!!.masterFailCount)
                            }
                            (findViewCached(R.id.tvInfo) as TextView)
                                .setText(R.string.pinpad_error_1)
                        }
                        "0303" -> {
                            // This code hands the activity to App.handleLockEvent with LockFirst
                            // instead of staying on the pad.
                            App.handleLockEvent(activity!!, LockEvent.LockFirst)
                        }
                        else -> {
                            showErrorDialog(res)
                        }
                    }
                })
        } catch (e: Exception) {
            hideLoading()
            e.logEncryptionError("Req PK7-2")
        }
    }

    // Looks up views by id and caches them, including misses
    private fun findViewCached(id: Int): View? {
        // The map is created on first use. It is not created in a constructor.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        
        // A cached null counts as absent, so an id that was not found is looked up again on every
        // call. Before the view exists, the method returns null and caches nothing.
        var view = viewCache?.get(id)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }
    
    /**
     * i is post-incremented, so i - 1 is the current index. With filledCount 2 and four boxes,
     * boxes 0 and 1 get the filled circle with line colour c_FF3400, and boxes 2 and 3 get the
     * border circle with c_503010.
     */
    override fun updateInputBoxes(filledCount: Int) {
        inputBoxViews?.let { views ->
            var i = 0
            for (item in views) {
                if (i++ < filledCount) {
                    item.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                    inputBoxLineViews?.get(i - 1)?.setBackgroundColor(resources.getColor(R.color.c_FF3400, null))
                } else {
                    item.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                    inputBoxLineViews?.get(i - 1)?.setBackgroundColor(resources.getColor(R.color.c_503010, null))
                }
            }
        }
    }

    /**
     * A request that has run out (0101): the expire screen, as on every PIN pad, lets the user ask
     * for a new push.
     */
    private fun loginPage() = showSessionExpired()

    /**
     * Shows loading and sends a fresh PasskeyMasterRequest. The handler gets both this fragment
     * and the dispatcher.
     */
    override fun updatePushToken() {
        val helper = pushTokenUpdateHelper
        showLoading()
        helper.request(PasskeyMasterRequest(), CheckChangeResultHandler(this, helper))
    }

    /**
     * Runs on every resume, including a return from the background, so the push request is
     * repeated each time.
     */
    override fun onResume() {
        super.onResume()
        updatePushToken()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from the destroyed hierarchy must not be served again. Once the cache is cleared,
        // a recreated view fills it from scratch.
        viewCache?.clear()
    }
}
