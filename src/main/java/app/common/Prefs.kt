package app.common

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import androidx.core.content.edit
import com.selsaren.alvanex.App
import java.util.Locale

class Prefs private constructor(context: Context) {
    /**
     * One instance per process; the Context of the first getInstance call is the one used.
     */
    companion object: SingletonHolder<Context, Prefs>(::Prefs)

    private val prefUserInfo: SharedPreferences =
        context.getSharedPreferences("alvanex.pref", Context.MODE_PRIVATE)
    /**
     * Kept in a separate file from prefUserInfo, so clear() leaves these values in place.
     */
    private val devicePrefs: SharedPreferences =
            context.getSharedPreferences("alvanexDevice.pref", Context.MODE_PRIVATE)

    /**
     * Returns null when unset, unlike most getters here, which return an empty string.
     */
    fun getAccessToken(): String? = prefUserInfo.getString("access_token", null)
    fun setAccessToken(at: String?) {
        ("Set AccessToken <- Time(${DateFormat.format("yyyy.MM.dd HH:mm:ss", System.currentTimeMillis())})").logger()
        /**
         * apply() updates the in-memory values at once and writes to disk in the background.
         */
        prefUserInfo.edit().putString("access_token", at).apply()
    }

    /**
     * A missing key, or one stored as null, reads back as an empty string.
     */
    fun getString(key: String): String = prefUserInfo.getString(key, "") ?: ""
    fun putString(key: String, value: String?) = prefUserInfo.edit().putString(key, value).apply()

    fun getNationCode(): String = prefUserInfo.getString("nation_code", "") ?: ""
    fun setNationCode(value: String) = prefUserInfo.edit().putString("nation_code", value).apply()

    fun getNationName(): String = prefUserInfo.getString("nation_name", "") ?: ""
    fun setNationName(value: String) = prefUserInfo.edit().putString("nation_name", value).apply()

    fun getUserCode(): String = prefUserInfo.getString("user_code", "") ?: ""
    fun setUserCode(value: String) = prefUserInfo.edit().putString("user_code", value).apply()

    fun getEmail(): String = prefUserInfo.getString("email", "") ?: ""
    fun setEmail(value: String) = prefUserInfo.edit().putString("email", value).apply()

    fun getLastName(): String = prefUserInfo.getString("last_name", "") ?: ""
    fun setLastName(value: String) = prefUserInfo.edit().putString("last_name", value).apply()

    fun getFirstName(): String = prefUserInfo.getString("first_name", "") ?: ""
    fun setFirstName(value: String) = prefUserInfo.edit().putString("first_name", value).apply()

    fun getCtMaster(): String = prefUserInfo.getString("ct_master", "") ?: ""
    fun setCtMaster(value: String) = prefUserInfo.edit().putString("ct_master", value).apply()

    fun getCtUbifill(): String = prefUserInfo.getString("ct_ubifill", "") ?: ""
    fun setCtUbifill(value: String) = prefUserInfo.edit().putString("ct_ubifill", value).apply()

    /**
     * Reads false when the flag has never been stored, and again after clear().
     */
    fun isLoggedIn(): Boolean = prefUserInfo.getBoolean("is_login", false)
    /**
     * Clears only prefUserInfo, including the bio keys, restore key and push flag. fcm_token in
     * devicePrefs survives.
     */
    fun clear() {
        prefUserInfo.edit {
            clear()
        }
    }

    fun getDeviceId(): String?  = prefUserInfo.getString("device_id", null)

    fun setFirstLock(isLocked: Boolean){
        prefUserInfo.edit().putBoolean("is_first_lock", isLocked).apply()
    }

    fun setBioPrivate(privateKey: String?) {
        prefUserInfo.edit().putString("bio_private", privateKey).apply()
    }
    fun setBioMasterSp(masterSp: String?) {
        prefUserInfo.edit().putString("bio_master_sp", masterSp).apply()
    }
    fun setBioUbifillSp(ubifillSp: String?) {
        prefUserInfo.edit().putString("bio_ubifill_sp", ubifillSp).apply()
    }
    fun setBioEnabled(isUse: Boolean) {
        prefUserInfo.edit().putBoolean("use_bio", isUse).apply()
    }
    fun isBioEnabled(): Boolean {
        return  prefUserInfo.getBoolean("use_bio", false)
    }
    
    fun setCtBackup(backup: String?) {
        prefUserInfo.edit().putString("ct_backup", backup).apply()
    }
    fun setRestoreKey(restorekey: String) {
        prefUserInfo.edit().putString("restorekey", restorekey).apply()
    }
    fun getRestoreKey(): String = prefUserInfo.getString("restorekey", "") ?: ""
    fun setSelsarenKey(selsarenKey: String) {
        prefUserInfo.edit().putString("selsaren_key", selsarenKey).apply()
    }
    fun getSelsarenKey(): String = prefUserInfo.getString("selsaren_key", "") ?: ""

    /**
     * On first call, derives the locale from the device language and stores it. Later calls return
     * the stored value even if the device language changes.
     */
    fun getLocale(): App.AppLocale {
        val status = prefUserInfo.getString("locale_status", null) ?: let {
            val defLocale = Locale.getDefault()
            defLocale.language.let { lang ->
                when (lang) {
                    App.AppLocale.Korea.locale.language -> App.AppLocale.Korea.name
                    // A language that matches neither Korea nor Vietnam falls back to Us.
                    App.AppLocale.Vietnam.locale.language -> App.AppLocale.Vietnam.name
                    else -> App.AppLocale.Us.name
                }
            }.also { localeStatus ->
                prefUserInfo.edit().putString("locale_status", localeStatus).apply()
            }
        }
        return App.AppLocale.fromString(status)
    }

    /**
     * Stored in devicePrefs, so the token outlives a logout clear().
     */
    fun setFcmToken(fcm_token: String?) {
        devicePrefs.edit().putString("fcm_token", fcm_token).apply()
    }
    fun getFcmToken() = devicePrefs.getString("fcm_token", "") ?:""

    /**
     * Unlike the token, this flag lives in prefUserInfo and is wiped by clear().
     */
    fun setFcmPushEnabled(enabled: Boolean) {
        prefUserInfo.edit().putBoolean("fcm_push_flag", enabled).apply()
    }
}
