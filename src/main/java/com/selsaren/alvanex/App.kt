package com.selsaren.alvanex

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.room.Room
import app.api.model.AppVersion
import app.common.Prefs
import app.core.ActivityTracker
import app.core.ConfirmCallbackListener
import app.core.DismissCallbackListener
import app.core.ExitConfirmListener
import app.core.LockEvent
import app.core.RefreshListener
import app.core.SystemLogger
import app.network.ApiClient
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.register.AccountLockActivity
import com.selsaren.alvanex.activity.register.PermanentSuspensionActivity
import com.selsaren.alvanex.activity.register.UnserviceInfoActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.room.RoomDb
import java.util.Locale

/**
 * The application: holds the preferences, the API client, the Room database and the system
 * logger, tracks the foreground state and sends lock events to their screens.
 */
class App : Application() {

    /** Set when SplashActivity is created; cleared once a main popup has shown. */
    var popupsPending = false

    /** The screen that was on top when the app went to the background. */
    private var hiddenFrom: Class<out Activity>? = null

    private val database: RoomDb by lazy {
        Room.databaseBuilder(this, RoomDb::class.java, "alvanex.db").allowMainThreadQueries().build()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ActivityTracker(this))
    }

    /**
     * Asks the server for the current app version: a forced update offers the store or exit, an
     * alert offers the store or going on, any other answer goes on. The callback hears whether to
     * go on.
     */
    fun initialize(activity: Activity, callback: (Boolean) -> Unit) {
        val owner = VersionCheckCallback(activity, callback)
        apiClient().getCodeVersion(activity).observe(activity as LifecycleOwner) { response ->
            val info = response.result?.appInfo
            info?.appCode?.let { prefs().putString("latest_app_code", it) }
            val dialog = when {
                response.code != "0000" -> MessageDialog.Builder(activity, null, response.message,
                    R.string.popup_button_ok, null, DismissCallbackListener(owner))
                info?.updType == AppVersion.UpdateType.Force.code -> MessageDialog.Builder(activity, null,
                    activity.getString(R.string.update_force_popup), R.string.popup_button_update,
                    R.string.popup_button_exit, ExitConfirmListener(owner, response))
                info?.updType == AppVersion.UpdateType.Alert.code -> MessageDialog.Builder(activity, null,
                    activity.getString(R.string.update_alert_popup), R.string.popup_button_update,
                    R.string.popup_button_later, ConfirmCallbackListener(owner, response))
                else -> null
            }
            if (dialog == null) callback(true) else dialog.build().showIfNotFinishing()
        }
    }

    /** What every request's enc_used_type starts with: the user's code; the used type follows. */
    fun getUsedTypePrefix(): String = prefs().userCode

    /** The key a request encrypts its used type with: the key shared with the server. */
    fun getEncUsedTypeBase(): String = prefs().selsarenKey

    /** The screen a version check runs for, and what it is told when the check ends. */
    class VersionCheckCallback(val activity: Activity, val onResult: ((Boolean) -> Unit)?)

    enum class ForegroundState { Fore, Back, ReturnFore }

    /** The app's languages, each with its flag; `locale_status` holds the name of one. */
    enum class AppLocale(val locale: Locale, val label: String, val flagRes: Int) {
        Korea(Locale.KOREA, "한국어", R.drawable.flag_korea),
        Vietnam(Locale("vi", "VN"), "Tiếng Việt", R.drawable.flag_vietnam),
        Us(Locale.US, "English", R.drawable.flag_us);

        companion object {
            /** An unknown or missing name reads as Us. */
            @JvmStatic
            fun fromString(name: String?): AppLocale = values().firstOrNull { it.name == name } ?: Us
        }
    }

    /** The countries a partner list can be filtered by, each with its label. */
    enum class CountryCode(val loc: Int) {
        ALL(R.string.faq_popup_all),
        KR(R.string.country_korea),
        VN(R.string.country_vietnam),
        US(R.string.country_us)
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance

        @JvmStatic
        fun prefs(): Prefs = Prefs.getInstance(instance)

        @JvmStatic
        fun apiClient(): ApiClient = ApiClient.getInstance(instance)

        @JvmStatic
        fun database(): RoomDb = instance.database

        @JvmStatic
        val logManager: SystemLogger
            get() = SystemLogger.getInstance(instance)

        /** Logs an uncaught exception as a crash, then hands it to the platform's handler. */
        @JvmStatic
        val unCatchExceptionHandler: Thread.UncaughtExceptionHandler by lazy {
            val platform = Thread.getDefaultUncaughtExceptionHandler()
            Thread.UncaughtExceptionHandler { thread, error ->
                logManager.writeLog(SystemLogger.LogCategory.CRASH, error.toString(), error)
                platform?.uncaughtException(thread, error)
            }
        }

        /** Opens the screen that tells the user of a lock or a suspension. */
        @JvmStatic
        fun handleLockEvent(activity: Activity, event: LockEvent) {
            when (event) {
                LockEvent.LockFirst, LockEvent.Lock, LockEvent.LockLost -> AccountLockActivity.start(activity, event)
                LockEvent.DeviceChange, LockEvent.SuspendAdmin -> UnserviceInfoActivity.startUnserviceInfo(activity, event)
                LockEvent.SuspendRestorekeyLock -> PermanentSuspensionActivity.launch(activity, "")
            }
        }

        /** The last screen stopped: the app is hidden. */
        @JvmStatic
        fun onEnterBackground(app: App, activity: Activity) {
            app.hiddenFrom = activity.javaClass
        }

        /** The app shows again: the screen it returns to reloads what may have changed meanwhile. */
        @JvmStatic
        fun onReturnFromBackground(app: App, activity: Activity) {
            if (app.hiddenFrom == activity.javaClass) (activity as? RefreshListener)?.onRefresh()
            app.hiddenFrom = null
        }
    }
}
