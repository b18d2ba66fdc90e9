/*
 * Collects a PIN on a keypad with four input boxes, then enables or disables biometric sign-in on
 * the server, depending on the "is_activation" argument. While the PIN is incomplete, each resume
 * requests a Push through RequestDispatcher. TelecomResponse stores the result in telecom and
 * calls submitInput at once if the PIN is already complete. submitInput appends the value
 * decryptWithPin returns for the Push's master key and the entered PIN to the decrypted request
 * token. It then sends that token either to enableBiometric or in a deactivating ReqPk11Master002.
 * The companion functions let callback classes start activation, fetch the Push again, show the
 * biometric prompt, and read or clear the PIN.
 */
package com.selsaren.alvanex.fragment.menu

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import app.restore.RequestDispatcher
import app.restore.biometric.prompt.BioAuthRequest
import app.crypto.RandomText
import app.crypto.SecretVault
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import app.api.model.Push
import app.api.model.ReqPk11Master001
import app.api.model.ReqPk11Master002
import app.api.model.ResPK11Master002
import app.api.model.ResPK11Master003
import app.alvanex.ui.callback.BioAuthCallback
import app.alvanex.ui.callback.BioSetupClickListener
import app.alvanex.ui.callback.DeactivateBioObserver
import app.alvanex.ui.callback.SetBioCloseListener
import app.alvanex.ui.callback.SetBioEnableObserver
import app.alvanex.ui.callback.SetBioKeyObserver

class SetBioAlvanexFragment : InputAlvanexFragment() {

    /**
     * One circle per PIN position, set in onViewCreated; while it is null, updateInputBoxes does
     * nothing.
     */
    private var inputViews: Array<View>? = null
    /**
     * Underline views indexed in step with inputViews; both arrays hold four entries, so get(idx)
     * stays in range.
     */
    private var inputLineViews: Array<View>? = null
    /**
     * Decrypted auth data from the last Push request, written by TelecomResponse; submitInput
     * reads it with !!, so it must be set before a PIN is submitted.
     */
    var telecom: Push? = null
    /**
     * True to enable and false to disable; it is sent as "1" or "2" in the Push request and in the
     * enable call.
     */
    private var activation: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_check_alvanex, container, false)
    }

    /**
     * Example: count 2 fills boxes 0 and 1 and colours their lines, while boxes 2 and 3 get the
     * bordered drawable and the other line colour.
     */
    override fun updateInputBoxes(count: Int) {
        inputViews?.forEachIndexed { idx, view ->
            if (idx < count) {
                view.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                inputLineViews?.get(idx)?.setBackgroundResource(R.color.c_FF3400)
            }else {
                view.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                inputLineViews?.get(idx)?.setBackgroundResource(R.color.c_503010)
            }
        }
    }

    override fun submitInput() {
        showLoading()
        if (activation) {
            // 활성화 인 경우
            // Req PK11-3
            try {
                val pin = SecretVault.Factory.decryptWithPin(telecom!!.encMasterKey, inputPin())
                // The token is the request token decrypted with the stored AES key, with pin
                // appended, then encrypted again under the same key.
                val encToken = RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(
                    RandomText.AesDecryptor(App.prefs().selsarenKey).decrypt(telecom!!.encRequestToken) + pin
                )
                App.apiClient().enableBiometric(activity!!, App.prefs().userCode, encToken, if (activation) "1" else "2")
                    .observe(this, SetBioKeyObserver<ResPK11Master003>(this, pin))

            } catch (e: Exception) {
                // No request was sent, so the loader shown above is hidden here before the error
                // is logged.
                hideLoading()
                e.logEncryptionError("Req PK11-3")
            }
        } else {
            // 비활성화 인 경우
            try {
                val pin = SecretVault.Factory.decryptWithPin(telecom!!.encMasterKey, inputPin())
                val encToken = RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(
                    RandomText.AesDecryptor(App.prefs().selsarenKey).decrypt(telecom!!.encRequestToken) + pin
                )
                // Req PK11-2
                App.apiClient().requestAccountInfo(activity!!, ReqPk11Master002(App.prefs().userCode,
                    "2", encToken, encBioPushKey = null, encBioKey = null, encBioPublicKey = null))
                    .observe(this, DeactivateBioObserver<ResPK11Master002>(this))
            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Req PK11-2 deactivation")
            }
        }
    }

    override fun updatePushToken() {
        requestTelecom()
    }

    override fun onResume() {
        super.onResume()
        // With a complete PIN no new Push is fetched on resume; TelecomResponse submits whenever a
        // Push arrives after the PIN is complete.
        if (!isPinComplete()) {
            requestTelecom()
        }
    }

    private fun requestTelecom() {
        // The loader shown here is hidden by TelecomResponse, which also writes telecom and may
        // call submitInput.
        showLoading()
        val dispatcher = RequestDispatcher(activity as AppCompatActivity)
        dispatcher.request(ReqPk11Master001(bioEnableType = if (activation) "1" else "2"), TelecomResponse(dispatcher, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val buttonViews = arrayOf<Button>(
            view.findViewById(R.id.btn0),
            view.findViewById(R.id.btn1),
            view.findViewById(R.id.btn2),
            view.findViewById(R.id.btn3),
            view.findViewById(R.id.btn4),
            view.findViewById(R.id.btn5),
            view.findViewById(R.id.btn6),
            view.findViewById(R.id.btn7),
            view.findViewById(R.id.btn8),
            view.findViewById(R.id.btn9)
        )
        // The array runs from btn0 to btn9, so each index equals the digit on that button.
        setNumberButtons(buttonViews)
        inputViews = arrayOf(
            view.findViewById(R.id.viewInputBox1),
            view.findViewById(R.id.viewInputBox2),
            view.findViewById(R.id.viewInputBox3),
            view.findViewById(R.id.viewInputBox4),
        )
        inputLineViews = arrayOf(
            view.findViewById(R.id.viewInputBoxLine1),
            view.findViewById(R.id.viewInputBoxLine2),
            view.findViewById(R.id.viewInputBoxLine3),
            view.findViewById(R.id.viewInputBoxLine4),
        )
        // A white status bar with the light-status flag makes the system draw dark icons, so they
        // stay visible.
        activity!!.window.statusBarColor = Color.WHITE
        activity!!.window.decorView.systemUiVisibility = activity!!.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        view.findViewById<Button>(R.id.btnBackspace).setOnClickListener(BioSetupClickListener(this))
        view.findViewById<ImageView>(R.id.imgClose).setOnDebouncedClick(SetBioCloseListener(this))
        // Set after onCreateView and before onResume, so the first requestTelecom already sends
        // the right type; a missing key defaults to true.
        activation = arguments?.getBoolean("is_activation", true)!!
    }

    companion object {

        /**
         * pin is the biometric PIN. A new vault is created, and its keys are sent encrypted with
         * the stored AES key. The observer receives the vault and the encrypted keys.
         */
        fun requestActivation(fragment: SetBioAlvanexFragment, pin: String, bioKey: String) {
            try {
                // The master value is bioKey with pin appended, encrypted with the stored AES key.
                val mstKey =
                    RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(bioKey + pin)
                val factory = SecretVault.Factory
                val vault = factory.create(null)
                val encAndroidBioKey =
                    RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(vault.bioPushKey)
                val encBioKey =
                    RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(vault.bioKey)
                val encAndroidRsaBioKey =
                    RandomText.AesEncryptor(App.prefs().selsarenKey).encrypt(vault.bioRsaKey.first)
                // Req PK11-2
                App.apiClient()
                    .requestAccountInfo(
                        fragment.activity!!,
                        ReqPk11Master002(
                            userCode = App.prefs().userCode,
                            bioEnableType = "1",
                            encMasterSp = mstKey,
                            encBioPushKey = encAndroidBioKey,
                            encBioKey = encBioKey,
                            encBioPublicKey = encAndroidRsaBioKey
                        )
                    ).observe(
                        fragment,
                        SetBioEnableObserver<ResPK11Master002>(
                            fragment = fragment,
                            alias = pin,
                            repository = vault,
                            deviceId = encBioKey,
                            sessionToken = encAndroidBioKey
                        )
                    )
            } catch (e: Exception) {
                // A failure here is only logged, so no request is sent and no observer is
                // attached.
                e.logEncryptionError("Req PK11-2 activation")
            }
        }

        fun startTelecomRequest(fragment: SetBioAlvanexFragment) {
            fragment.requestTelecom()
        }

        fun showBioInfoDialog(fragment: SetBioAlvanexFragment, bioKey: String, bioPin: String) {
            // BioAuthCallback receives bioKey and bioPin; title and subtitle are set to a single
            // space, and the description comes from a string resource.
            BioAuthRequest(
                fragment.activity!!, BioAuthCallback(fragment, bioKey, bioPin)
            ).apply {
                title = " "
                subtitle = " "
                description = fragment.getString(
                    com.selsaren.alvanex.app.R.string.pinpad_cert_bio_info)
            }.build().show()
        }

        /**
         * These two wrappers expose clearInput and inputPin, inherited from InputAlvanexFragment,
         * to code outside the fragment.
         */
        fun cancelInput(fragment: SetBioAlvanexFragment) {
            fragment.clearInput()
        }

        fun getInputMessage(fragment: SetBioAlvanexFragment): String {
            return fragment.inputPin()
        }

    }
}
