/*
 * Rebuilds a user's backup under a fresh PIN table and sends it to the server in a restore
 * request. restore decrypts the stored BackupData and its keys in a fixed chain. It encodes the
 * PIN under both the old table and a new one, swaps the new table into the backup, and posts the
 * re-encrypted data. RestoreObserver then decrypts the access token and device id from the reply
 * and writes the restored backup locally. Both properties must be set before restore is called.
 */
package app.restore

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.BackupData
import app.api.model.BackupKeyResponse
import app.api.model.ReqRestorePush
import app.api.model.ResPk9Master002
import app.common.SynchronizedLazy
import app.crypto.BackupCrypto
import app.crypto.PinCodec
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.common.logger
import app.util.extensions.logEncryptionError
import com.google.gson.Gson
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.RestoreDataActivity
import com.selsaren.alvanex.app.R
import java.util.Locale

class RestoreManager {
    /**
     * Supplies restoreKey and backupPw; restore throws IllegalArgumentException while this is
     * null.
     */
    var response: RestoreKeyManager? = null
    /**
     * Holds the encrypted backup data, master key and request token from the server;
     * RestoreResponseObserver sets it on a "0000" reply.
     */
    var restoreKeyManager: BackupKeyResponse? = null

    fun restore(activity: AppCompatActivity, pin: String, mode: RestoreDataActivity.RestoreMode, callback: (resp: ApiResponse<*>) -> Unit) {
        if (response == null || restoreKeyManager == null) throw IllegalArgumentException("Error - Response / RestoreKeyManager is null")

        val restoreKey = response!!.restoreKey
        ("<-- AES : D - value=" + restoreKeyManager!!.encBackupData).logger()
        // restoreKey opens encBackupData; the selsarenKey inside it then opens the master key and the
        // request token.
        val recoveryBackupData = AesDecryptor(restoreKey).decryptWithLabel(restoreKeyManager!!.encBackupData, "Parse BackupData")
        val backupData = Gson().fromJson(recoveryBackupData, BackupData::class.java)
        "PRestoreManager -> BackupData parsed".logger()

        // 1.2 masterCT
        val selsarenKey = backupData.vendorKey
        ("<-- AES : D - value=" + restoreKeyManager!!.encMasterKey).logger()
        // selsarenKey comes out of the decrypted backup, so this step and the reqToken decryption
        // must run after BackupData is parsed.
        val saltMasterCT = AesDecryptor(selsarenKey).decryptWithLabel(restoreKeyManager!!.encMasterKey, "Restore(masterCTkey)")
        "<-- AES : D - masterCT".logger()
        // The master CT key opens masterCt, the stored master table the codec is built from.
        val encodedSource = AesDecryptor(saltMasterCT).decryptWithLabel(backupData.masterCt, "Restore(masterCT)")
        val pinCodec = PinCodec(encodedSource)
        // encodedPin uses the stored master table and is passed on to RestoreObserver, unlike the
        // backup SPs below.
        val encodedPin = pinCodec.encode(pin)

        // 2. reqToken
        ("<-- AES : D - value=" + restoreKeyManager!!.encReqToken).logger()
        val reqToken = AesDecryptor(selsarenKey).decryptWithLabel(restoreKeyManager!!.encReqToken, "Restore(reqToken)")

        // 3. salting pin(backupCT)
        val newPinCodec = PinCodec()
        "PRestoreManager -> rNew Backup CT created".logger()
        // new backup CT 생성 & SP
        val newBackupSp = newPinCodec.encode(pin)
        // The same PIN is encoded under the old backupCt and under the new table so the request
        // carries both; each is prefixed with reqToken before encryption.
        val oldBackupSp = PinCodec(backupData.backupCt).encode(pin)
        "PRestoreManager -> rBackup SP created".logger()

        // 4. BackupCT 전환 (in BackupData.backupData) & 5. key와(객체)연동하여 암호화
        val `object` = backupData.withBackupCt(newPinCodec.shuffledTable)
        val backupDataJson = Gson().toJson(`object`) // restoreKey를 AES키로 사용하여 암호화 한다.
        // Encrypted with restoreKey here, then again with selsarenKey as encBackupData.
        val sb = AesEncryptor(restoreKey).encryptWithLabel(backupDataJson, "Make BackupData(restoreKey)")
        ("Data enc=" + sb).logger()

        // Every secret field is encrypted with selsarenKey. The push token is sent only when a
        // non-empty FCM token is stored, otherwise null. The mode field is "1" for
        // RestoreMode.Restore and "2" for any other mode.
        val request = ReqRestorePush(
                backupData.userCode, "1",
                AesEncryptor(selsarenKey).encryptWithLabel(response!!.backupPw, "REQ(encBackupPw)"),
                AesEncryptor(selsarenKey).encryptWithLabel(reqToken + oldBackupSp, "REQ(encOldBackupSp)"),
                AesEncryptor(selsarenKey).encryptWithLabel(reqToken + newBackupSp, "REQ(encNewBackupSp)"),
                if (App.prefs().fcmToken.isNotEmpty()) AesEncryptor(selsarenKey).encryptWithLabel(App.prefs().fcmToken, "REQ(encPushToken)") else null,
                Locale.getDefault().language,
                if (mode == RestoreDataActivity.RestoreMode.Restore) "1" else "2",
                Build.VERSION.SDK_INT.toString(),
                Build.MODEL,
                AesEncryptor(selsarenKey).encryptWithLabel(sb, "REQ(encBackupData)")
        )

        // The observer is tied to the activity's lifecycle. It receives selsarenKey to decrypt the
        // reply, plus the updated backup and encodedPin to store on success.
        App.apiClient().sendTokenRequest(activity, request)
                .observe(activity, RestoreObserver(selsarenKey, `object`, encodedPin, callback, activity))
    }

    /**
     * The requestId argument is the key used for decryption; restore passes selsarenKey.
     */
    class RestoreObserver(
            private val requestId: String,
            private val backupData: BackupData,
            private val encodedPin: String,
            private val callback: (resp: ApiResponse<*>) -> Unit,
            private val activity: AppCompatActivity
    ) : Observer<ApiResponse<*>> {
        override fun onChanged(response: ApiResponse<*>) {
            // Only a "0000" reply is decrypted and stored; any other reply goes straight to the
            // callback unchanged.
            if (response.code == "0000") {
                try {
                    // decrypt
                    ("<-- AES : D - value=" + (response.result as ResPk9Master002).encAccessToken).logger()
                    App.prefs().accessToken = AesDecryptor(requestId).decryptWithLabel((response.result as ResPk9Master002).encAccessToken, "RES(accessToken)")
                    ("<-- AES : D - value=" + (response.result as ResPk9Master002).encDeviceId).logger()
                    val deviceId = AesDecryptor(requestId).decryptWithLabel((response.result as ResPk9Master002).encDeviceId, "RES(deviceId)")

                    // make to BackupDB
                    BackupCrypto.restoreBackup(deviceId, backupData, encodedPin)
                } catch (e: Exception) {
                    e.logEncryptionError("Resp PK9-2")
                    // Any decryption or storage failure replaces the server reply with a local
                    // "10001" response carrying a generic error string, and the return makes sure
                    // the callback runs only once.
                    callback(ApiResponse("10001", activity.getString(R.string.error_unknown_popup), null))
                    return
                }
            }
            callback(response)
        }
    }

    companion object : SynchronizedLazy<RestoreManager>(RestoreManagerFactory)
}
