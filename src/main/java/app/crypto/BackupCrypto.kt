/*
 * Builds an encrypted JSON backup of account secrets, partners and profile, uploads it, and writes
 * a downloaded backup back into preferences and the database. makeBackupData reads prefs, decrypts
 * the stored backup ciphertext and restore key with masterSp, and encrypts the Gson JSON with that
 * restore key. requestBackup adds a vendor-key layer and passes the result to uploadBackup, whose
 * reply arrives through activity-bound LiveData. restoreBackup reverses the path.
 */
package app.crypto

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.BackupData
import app.data.info.PartnerInfo
import app.network.ApiCallback
import app.restore.UserProfile
import app.text.TextHelpers
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import com.google.gson.Gson
import com.selsaren.alvanex.App

object BackupCrypto {
    fun encryptBackupData(key: String, backupData: BackupData): String {
        val json = Gson().toJson(backupData)
        return AesEncryptor(key).encryptWithLabel(json, "Make BackupData(restoreKey)")
    }

    /**
     * The defaults run at call time: a fresh profile and a full partner table read, with each
     * partner's bio blanked in the loaded entities so it stays out of the backup.
     */
    fun makeBackupData(
        masterSp: String,
        userProfile: UserProfile? = UserProfile.create(),
        partners: List<PartnerInfo>? = App.database().partnerInfoDao().getAll().onEach { it.bio = "" }
    ): String {
        val userCode = App.prefs().userCode
        val ctMaster = App.prefs().ctMaster
        val ctBackup = App.prefs().prefs.getString("ct_backup", "") ?: ""
        // This value is stored under masterSp, so the backup carries it decrypted, and
        // restoreBackup re-encrypts it with the masterSp given there.
        val decryptedCtBackup = AesDecryptor(masterSp).decryptWithLabel(ctBackup, "DES-makeBackupData(ctBackup)")
        val ctUbifill = App.prefs().ctUbifill
        val selsarenKey = App.prefs().selsarenKey
        val restoreKey = App.prefs().restoreKey
        val backupData = BackupData(
            userCode = userCode,
            masterCt = ctMaster,
            backupCt = decryptedCtBackup,
            ubifillCt = ctUbifill,
            partners = partners,
            vendorKey = selsarenKey,
            restoreKey = restoreKey,
            ubifill = userProfile
        )
        // restoreKey enters BackupData still encrypted, while its masterSp-decrypted value becomes
        // the key for the JSON.
        return encryptBackupData(
            key = AesDecryptor(masterSp).decryptWithLabel(App.prefs().restoreKey, "DES-makeBackupDataString(restoreKey)"),
            backupData = backupData
        )
    }

    fun requestBackup(
        activity: FragmentActivity,
        mtoken: String,
        msp: String,
        userProfile: UserProfile?,
        partners: List<PartnerInfo>?,
        callback: (ApiResponse<Unit>) -> Unit
    ) {
        // This is the second encryption layer, with the vendor key, over the restore-key layer
        // from makeBackupData; mtoken is sent as enc_master_sp.
        uploadBackup(
            activity, mtoken, TextHelpers.aesEncrypt(
                App.prefs().selsarenKey,
                makeBackupData(msp, userProfile, partners)
            ), callback
        )
    }

    fun uploadBackup(
        mActivity: FragmentActivity,
        encMasterSp: String,
        encBackupData: String,
        callback: (ApiResponse<Unit>) -> Unit
    ) {
        val apiClient = App.apiClient()
        val userCode = App.prefs().userCode
        val liveData = MutableLiveData<ApiResponse<Unit>>()
        apiClient.api.fetchPk8Master001(
            mapOf(
                "user_code" to userCode,
                "enc_master_sp" to encMasterSp,
                "enc_backup_data" to encBackupData,
            )
        ).enqueue(ApiCallback(apiClient, mActivity, liveData))
        // LiveData hands its latest value to an observer once it is active, so observing after
        // enqueue still receives the reply; the observer ends with the activity's lifecycle.
        liveData.observe(mActivity, ResponseObserver(callback))
    }

    /**
     * The cast holds only because the LiveData it observes carries ApiResponse<Unit>.
     */
    private class ResponseObserver<T>(private val callback: (ApiResponse<Unit>) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            @Suppress("UNCHECKED_CAST")
            callback.invoke(value as ApiResponse<Unit>)
        }
    }

    fun restoreBackup(
        deviceId: String?,
        backupData: BackupData,
        masterSp: String
    ) {
        App.prefs().prefs.edit().putString("device_id", deviceId).apply()
        App.prefs().prefs.edit().putBoolean("is_login", true).apply()
        App.prefs().userCode = backupData.userCode
        App.prefs().selsarenKey = backupData.vendorKey
        App.prefs().ctMaster = backupData.masterCt
        App.prefs().ctUbifill = backupData.ubifillCt
        App.prefs().ctBackup = AesEncryptor(masterSp).encryptWithLabel(backupData.backupCt, "Restore BackupData(ctBackup)")
        App.prefs().restoreKey = backupData.restoreKey
        // A null partner list or profile leaves existing rows and profile preferences untouched.
        backupData.partners?.let { partners ->
            App.database().partnerInfoDao().insertAll(partners)
        }
        backupData.ubifill?.let { up ->
            App.prefs().email = up.email
            App.prefs().nationCode = up.nationCode
            App.prefs().nationName = up.nationName
            App.prefs().firstName = up.firstName
            App.prefs().lastName = up.lastName
            up.items?.let { App.database().deliveryInfoDao().insertAll(it) }
        }
    }
}
