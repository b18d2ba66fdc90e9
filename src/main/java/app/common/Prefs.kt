/*
 * Process-wide store for user session, profile, key and locale settings in one SharedPreferences
 * file, plus the FCM token in a separate device file. The single instance comes from
 * Prefs.getInstance(context) through SingletonHolder. Each setter writes with apply(), so the
 * value is readable at once but reaches disk asynchronously. clear() empties only the user file,
 * so the FCM token survives it.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import androidx.core.content.edit
import com.selsaren.alvanex.App
import java.util.Locale

class Prefs private constructor(context: Context) {
    /**
     * The first context passed to getInstance builds the instance; later contexts are ignored.
     */
    companion object: SingletonHolder<Context, Prefs>(::Prefs)

    /**
     * Public and the same object as prefUserInfo, so edits made through it share keys with every
     * property here.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences("alvanex.pref", Context.MODE_PRIVATE)
    private val prefUserInfo: SharedPreferences = prefs
    /**
     * Kept apart from the user file so clear() does not remove what is stored here.
     */
    private val devicePrefs: SharedPreferences =
            context.getSharedPreferences("alvanexDevice.pref", Context.MODE_PRIVATE)

    /**
     * Null until set; the setter logs the time of the write, and storing null removes the key.
     */
    var accessToken: String?
        get() = prefUserInfo.getString("access_token", null)
        set(at) {
        ("Set AccessToken <- Time(${DateFormat.format("yyyy.MM.dd HH:mm:ss", System.currentTimeMillis())})").logger()
        prefUserInfo.edit().putString("access_token", at).apply()
    }

    /**
     * Reads and writes the same file as the named properties, so getString("email") returns the
     * email property; a missing key reads as "".
     */
    fun getString(key: String): String = prefUserInfo.getString(key, "") ?: ""
    fun putString(key: String, value: String?) = prefUserInfo.edit().putString(key, value).apply()

    var nationCode: String
        get() = prefUserInfo.getString("nation_code", "") ?: ""
        set(value) = prefUserInfo.edit().putString("nation_code", value).apply()

    var nationName: String
        get() = prefUserInfo.getString("nation_name", "") ?: ""
        set(value) = prefUserInfo.edit().putString("nation_name", value).apply()

    var userCode: String
        get() = prefUserInfo.getString("user_code", "") ?: ""
        set(value) = prefUserInfo.edit().putString("user_code", value).apply()

    var email: String
        get() = prefUserInfo.getString("email", "") ?: ""
        set(value) = prefUserInfo.edit().putString("email", value).apply()

    var lastName: String
        get() = prefUserInfo.getString("last_name", "") ?: ""
        set(value) = prefUserInfo.edit().putString("last_name", value).apply()

    var firstName: String
        get() = prefUserInfo.getString("first_name", "") ?: ""
        set(value) = prefUserInfo.edit().putString("first_name", value).apply()

    var ctMaster: String
        get() = prefUserInfo.getString("ct_master", "") ?: ""
        set(value) = prefUserInfo.edit().putString("ct_master", value).apply()

    var ctUbifill: String
        get() = prefUserInfo.getString("ct_ubifill", "") ?: ""
        set(value) = prefUserInfo.edit().putString("ct_ubifill", value).apply()

    var isLoggedIn: Boolean
        get() = prefUserInfo.getBoolean("is_login", false)
        set(value) = prefUserInfo.edit().putBoolean("is_login", value).apply()

    /** The user's name as the screens show it. */
    val userName: String get() = "$firstName $lastName".trim()
    /**
     * Removes every key in the user file, including the access token, login flag, bio keys and
     * stored locale.
     */
    fun clear() {
        prefUserInfo.edit {
            clear()
        }
    }

    /**
     * Read-only here; no setter in this class writes device_id.
     */
    val deviceId: String? get() = prefUserInfo.getString("device_id", null)

    fun setFirstLock(isLocked: Boolean){
        prefUserInfo.edit().putBoolean("is_first_lock", isLocked).apply()
    }

    var bioPrivate: String?
        get() = prefUserInfo.getString("bio_private", null)
        set(privateKey) {
        prefUserInfo.edit().putString("bio_private", privateKey).apply()
    }
    var bioMasterSp: String?
        get() = prefUserInfo.getString("bio_master_sp", null)
        set(masterSp) {
        prefUserInfo.edit().putString("bio_master_sp", masterSp).apply()
    }
    var bioUbifillSp: String?
        get() = prefUserInfo.getString("bio_ubifill_sp", null)
        set(ubifillSp) {
        prefUserInfo.edit().putString("bio_ubifill_sp", ubifillSp).apply()
    }
    /**
     * Defaults to false when never stored.
     */
    var bioEnabled: Boolean
        get() {
        return  prefUserInfo.getBoolean("use_bio", false)
    }
        set(isUse) {
        prefUserInfo.edit().putBoolean("use_bio", isUse).apply()
    }
    
    var ctBackup: String?
        get() = prefUserInfo.getString("ct_backup", null)
        set(backup) {
        prefUserInfo.edit().putString("ct_backup", backup).apply()
    }
    var restoreKey: String
        get() = prefUserInfo.getString("restorekey", "") ?: ""
        set(restorekey) {
        prefUserInfo.edit().putString("restorekey", restorekey).apply()
    }
    var selsarenKey: String
        get() = prefUserInfo.getString("selsaren_key", "") ?: ""
        set(selsarenKey) {
        prefUserInfo.edit().putString("selsaren_key", selsarenKey).apply()
    }

    /**
     * When nothing is stored, the device language picks the locale: Korea's or Vietnam's language
     * maps to that constant, and anything else maps to Us. The choice is written back, so later
     * reads keep it even if the system language changes. For example, a device in "vi" stores
     * Vietnam's name.
     */
    var localeStatus: App.AppLocale
        set(value) = prefUserInfo.edit().putString("locale_status", value.name).apply()
        get() {
        val status = prefUserInfo.getString("locale_status", null) ?: let {
            val defLocale = Locale.getDefault()
            defLocale.language.let { lang ->
                when (lang) {
                    App.AppLocale.Korea.locale.language -> App.AppLocale.Korea.name
                    App.AppLocale.Vietnam.locale.language -> App.AppLocale.Vietnam.name
                    else -> App.AppLocale.Us.name
                }
            }.also { localeStatus ->
                prefUserInfo.edit().putString("locale_status", localeStatus).apply()
            }
        }
        // The stored name, or the one just derived, is turned back into an AppLocale through
        // fromString.
        return App.AppLocale.fromString(status)
    }

    /**
     * Kept in the device file, so it survives clear(); a missing value reads as "".
     */
    var fcmToken: String
        set(fcm_token) {
        devicePrefs.edit().putString("fcm_token", fcm_token).apply()
    }
        get() = devicePrefs.getString("fcm_token", "") ?:""

    /**
     * Writes the flag to the user file, so clear() resets it.
     */
    fun setFcmPushEnabled(enabled: Boolean) {
        prefUserInfo.edit().putBoolean("fcm_push_flag", enabled).apply()
    }
}
