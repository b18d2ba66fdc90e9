package com.selsaren.alvanex.activity.register

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.lifecycle.MutableLiveData
import app.api.model.ApiResponse
import app.api.model.BackupData
import app.api.model.DeviceTokenResponse
import app.api.model.ReqRegisterComplete
import app.base.BaseActivity
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.crypto.SecretVault
import app.crypto.UbifillVault
import app.network.ApiCallback
import app.register.listeners.BioAuthCallback
import app.register.listeners.BioSetupDialogClickListener
import app.restore.RestoreKeyManager
import app.restore.UserProfile
import app.restore.biometric.prompt.BioAuthRequest
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.google.gson.Gson
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call
import unnamed.RegisterBioClickListener
import java.util.Locale

/**
 * Last step of signing up, after the PIN is confirmed. It offers biometric login; a passed prompt
 * or the skip button ends in finishRegister, which makes the keys from the PIN, sends the sign-up
 * (PK1-4) and opens the main screen. It is started with the extras of the earlier steps
 * (agree_terms, nation_code, nation_name, first_name, last_name) and the PIN under "user_code".
 */
class RegisterBioActivity : BaseActivity() {

    /**
     * What the sign-up failure dialog acts on: BioSetupDialogClickListener clears what was stored
     * and starts signing up again from this activity.
     */
    class BioSetupOwner(val activity: RegisterBioActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_bio)
        // Kind 0 opens the biometric prompt, kind 1 signs up without biometrics.
        findViewById<Button>(R.id.btnUse).setOnDebouncedClick(RegisterBioClickListener(0, this))
        findViewById<TextView>(R.id.tvSkip).setOnDebouncedClick(RegisterBioClickListener(1, this))
    }

    /**
     * Sends the sign-up with the keys made from the PIN. With bioEnabled the bio keys go along and
     * are stored, so later PIN checks can take the biometric path. Only "0000" stores the keys and
     * the account and opens the main screen; any other reply shows the error popup, whose button
     * starts signing up again.
     */
    fun finishRegister(bioEnabled: Boolean) {
        val pin = intent.getStringExtra("user_code")!!
        val nationCode = intent.getStringExtra("nation_code") ?: ""
        val nationName = intent.getStringExtra("nation_name") ?: ""
        val firstName = intent.getStringExtra("first_name") ?: ""
        val lastName = intent.getStringExtra("last_name") ?: ""
        val key = App.prefs().selsarenKey
        val aes = AesEncryptor(key)
        val vault = SecretVault.create(pin)
        // An empty input makes a new restore key: backup password, restore key and hash.
        val restoreKeys = RestoreKeyManager("")

        showProgress()
        try {
            // The backup holds the stored forms of the PIN tables; the restore key opens it, and
            // inside it the restore key itself is kept under the master sp.
            val backupData = BackupData(
                App.prefs().userCode,
                AesEncryptor(vault.ctMasterKey).encrypt(vault.ctMaster.shuffledTable),
                vault.ctBackup.shuffledTable,
                AesEncryptor(vault.ctUbifillKey).encrypt(vault.ctUbifill.shuffledTable),
                emptyList(),
                key,
                AesEncryptor(vault.ctMasterSP).encrypt(restoreKeys.restoreKey),
                UserProfile.create(App.prefs().email, nationCode, nationName, firstName, lastName, emptyList())
            )
            @Suppress("UNCHECKED_CAST")
            val request = ReqRegisterComplete(App.prefs().userCode).apply {
                termsHistList = intent.getSerializableExtra("agree_terms") as ArrayList<ReqRegisterComplete.TermsHist>?
                encPushToken = if (App.prefs().fcmToken.isNotEmpty()) aes.encrypt(App.prefs().fcmToken) else null
                bioinfoUseYn = if (bioEnabled) "Y" else "N"
                encMasterSp = aes.encrypt(vault.ctMasterSP)
                encMasterKey = aes.encrypt(vault.ctMasterKey)
                encUbifillKey = aes.encrypt(vault.ctUbifillKey)
                encPartnerKey = aes.encrypt(vault.ctPartnerKey)
                encBackupSp = aes.encrypt(vault.ctBackupWrapped)
                encRestoreKey = aes.encrypt(restoreKeys.result)
                this.nationCode = nationCode
                languageCode = Locale.getDefault().language
                this.firstName = firstName
                this.lastName = lastName
                encBackupData = aes.encrypt(
                    AesEncryptor(restoreKeys.restoreKey).encryptWithLabel(Gson().toJson(backupData), "Make BackupData(restoreKey)"))
                if (bioEnabled) {
                    encBioPublicKey = aes.encrypt(vault.bioRsaKey.first)
                    encBioKey = aes.encrypt(vault.bioKey)
                    encBioPushKey = aes.encrypt(vault.bioPushKey)
                }
                encBackupPw = aes.encrypt(restoreKeys.backupPw)
            }

            val client = App.apiClient()
            val liveData = MutableLiveData<ApiResponse<Any>>()
            @Suppress("UNCHECKED_CAST")
            (client.api.fetchPk1Master004(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(client, this, liveData))
            liveData.observe(this) { response ->
                dismissProgress()
                if (response.code != "0000") {
                    showErrorPopup(response, BioSetupDialogClickListener(BioSetupOwner(this)))
                    return@observe
                }
                try {
                    val result = response.result as DeviceTokenResponse
                    val decryptor = AesDecryptor(key)
                    App.prefs().accessToken = decryptor.decrypt(result.encAccessToken)
                    App.prefs().prefs.edit().putString("device_id", decryptor.decrypt(result.encDeviceId)).apply()
                    vault.persist(bioEnabled)
                    // The member-info pad's fingerprint path reads this copy of the ubifill sp.
                    if (bioEnabled) UbifillVault.create(request.encUbifillKey).storeBiometric(vault.ctMasterSP, pin)
                    App.prefs().restoreKey = AesEncryptor(vault.ctMasterSP).encrypt(restoreKeys.restoreKey)
                    App.prefs().nationCode = nationCode
                    App.prefs().nationName = nationName
                    App.prefs().firstName = firstName
                    App.prefs().lastName = lastName
                    App.prefs().isLoggedIn = true
                    // The start screen at the bottom of the sign-up steps clears them and opens the
                    // main screen.
                    startActivity(Intent(this, StartAlvanexActivity::class.java).setAction("start_main")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    finish()
                } catch (e: Exception) {
                    e.logEncryptionError("Resp PK1-4")
                    showErrorPopup(ApiResponse<Any>("10001", getString(R.string.error_unknown_popup), null),
                        BioSetupDialogClickListener(BioSetupOwner(this)))
                }
            }
        } catch (e: Exception) {
            dismissProgress()
            e.logEncryptionError("Req PK1-4")
        }
    }

    companion object {
        /**
         * Opens the biometric prompt when the device can use it. A device without a sensor, or
         * with no fingerprint enrolled, gets a dialog instead and can still skip.
         */
        @JvmStatic
        fun startBioRegister(activity: RegisterBioActivity) {
            when (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                BiometricManager.BIOMETRIC_SUCCESS -> BioAuthRequest(activity, BioAuthCallback(activity)).apply {
                    title = activity.getString(R.string.mypassikey_menu_use_bio_popup)
                    description = activity.getString(R.string.pinpad_cert_bio_info)
                }.build().show()
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> MessageDialog.Builder(
                    activity, null, activity.getString(R.string.join_007_not_registration_bio),
                    R.string.popup_button_ok, null, null
                ).build().showIfNotFinishing()
                else -> MessageDialog.Builder(
                    activity, null, activity.getString(R.string.join_007_not_support),
                    R.string.popup_button_ok, null, null
                ).build().showIfNotFinishing()
            }
        }

        /**
         * The prompt's outcome: a passed check signs up with biometrics on.
         */
        @JvmStatic
        fun onBioResult(activity: RegisterBioActivity, success: Boolean) {
            if (success) {
                activity.finishRegister(true)
            }
        }
    }
}
