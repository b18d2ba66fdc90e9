/*
 * Base activity for the app's screens. It owns a non-cancelable, transparent progress dialog
 * created in onCreate, and applies the saved locale both when the context is attached and on
 * demand through updateLocale. showErrorPopup maps API error codes to lock events, message dialogs
 * or the check activity. Refreshes from onFailure, loadData and onActivityResult all pass through
 * onRefresh to whichever fragment getCurrentFragment finds visible. progressDialog is lateinit, so
 * showProgress and dismissProgress only work after onCreate has run.
 */
package app.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.api.model.ApiResponse
import app.common.AppContextWrapper
import app.core.LockEvent
import app.core.RefreshListener
import app.core.ResultCallback
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.google.firebase.analytics.FirebaseAnalytics
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.login.CheckAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.CoreFragment
import com.selsaren.alvanex.widget.PMenu
import java.util.Locale

open class BaseActivity : AppCompatActivity(), ResultCallback, RefreshListener {
	/**
	 * Assigned in onCreate. showProgress, dismissProgress and onStop read it, so calling any of
	 * them earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var progressDialog: AppCompatDialog

	/**
	 * Routes a MessageDialog button press by type. Type 0 treats value as the activity and
	 * finishes its whole task, but only on the positive button. Types 1 and 2 pass the press to
	 * value as a DialogInterface.OnClickListener, or do nothing when value is null.
	 */
	private class DialogClickListener : DialogInterface.OnClickListener {
		private val value: Any?
		private val type: Int

		constructor(type: Int, value: Any?) {
			this.type = type
			this.value = value
		}

		override fun onClick(dialog: DialogInterface, which: Int) {
			when (this.type) {
				0 -> if (which == DialogInterface.BUTTON_POSITIVE) {
					ActivityCompat.finishAffinity(this.value as BaseActivity)
				}
				// Types 1 and 2 behave the same, and any other type ignores the click.
				1, 2 -> if (value == null) return else (this.value as DialogInterface.OnClickListener).onClick(dialog, which)
			}
		}

	}

	/**
	 * Returns the first fragment, in FragmentManager order, that is added, not hidden, and whose
	 * view is attached to a window and VISIBLE. It returns null when none qualifies, for example
	 * before views attach.
	 */
	fun getCurrentFragment(): Fragment? {
		var fragment: Fragment? = null
		var list: MutableList<Fragment>? = this.supportFragmentManager.fragments
        list?.let{
        		for(item in this.supportFragmentManager.fragments) {
        			if(item.isAdded && !item.isHidden) {
        				val view = item.view
        				if(view != null) {
        					val windowToken = view.windowToken
        					val visibility = view.visibility
        					if(windowToken != null && visibility == View.VISIBLE) {
        						fragment = item
        						break
        					}
        				}
        			}
        		}
        	}
		return fragment
	}

	fun dismissProgress() {
		if(this.progressDialog.isShowing) {
			this.progressDialog.dismiss()
		}
	}

	/**
	 * Replaces whatever is in the container without adding a back-stack entry, so Back does not
	 * return to the previous fragment. commit() runs asynchronously and throws if state was
	 * already saved.
	 */
	open fun replaceFragment(container: Int, fragment: CoreFragment) {
		val transaction = this.supportFragmentManager.beginTransaction()
		transaction.replace(container, fragment)
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
		transaction.commit()
	}

    /**
     * 언어 변경 메소드
     */
    fun updateLocale() {
        // Applies the saved locale to the existing Resources and the JVM default. Unlike
        // attachBaseContext it does not wrap the context, so only strings loaded afterwards use
        // the new locale.
        val res: Resources = this.resources
        val configuration = res.configuration

        val locale = App.prefs().localeStatus.locale
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        res.updateConfiguration(configuration, res.displayMetrics)
    }

	fun showProgress() {
		// The isShowing guard makes repeated calls harmless.
		if(!this.progressDialog.isShowing) {
			this.progressDialog.show()
		}
	}

	fun showErrorPopup(res: ApiResponse<*>, listener: DialogInterface.OnClickListener? = null) {
		// A finishing activity gets no dialog and starts no activity.
		if(this.isFinishing) {
			return
		} else {
            // Lock codes go to App.handleLockEvent. Codes 0319, 0321 and 0102 start
            // CheckAlvanexActivity with request 42, and onActivityResult turns that into a
            // refresh. Codes 40401 and 40402 show a fixed message. Any other code shows
            // res.message and passes the caller's listener on.
            when (res.code) {
                "0303" -> App.handleLockEvent(this, LockEvent.LockFirst)
                "0305" -> App.handleLockEvent(this, LockEvent.SuspendAdmin)
                "0309", "0104", "0105" -> (
                    MessageDialog.Builder(
                        this,
                        null,
                        this.getString(R.string.error_cannot_be_used_popup),
                        this.getString(R.string.popup_button_ok),
                        null,
                        null
                    ).build()
                ).showIfNotFinishing()
                "0311" -> App.handleLockEvent(this, LockEvent.SuspendRestorekeyLock)
                "0317", "0320" -> App.handleLockEvent(this, LockEvent.DeviceChange)
                "0322" -> App.handleLockEvent(this, LockEvent.LockLost)
                "0323" -> App.handleLockEvent(this, LockEvent.SuspendAdmin)
                "0319", "0321", "0102" -> this.startActivityForResult(
                    Intent(
                        this,
                        CheckAlvanexActivity::class.java
                    ).also { it.putExtra("check_passsikey", 51) }, 42
                )
                "8000", "9999" -> (
                    MessageDialog.Builder(
                        this,
                        null,
                        res.message,
                        R.string.slash_network_error_popup_btn_l,
                        null,
                        DialogClickListener(0, this)
                    ).build()
                ).showIfNotFinishing()
                "40401", "40402" -> (
                    MessageDialog.Builder(
                        this,
                        null,
                        this.getString(R.string.slash_network_error_popup),
                        this.getString(R.string.popup_button_ok),
                        null,
                        DialogClickListener(1, listener)
                    ).build()
                ).showIfNotFinishing()
                else -> (
                    MessageDialog.Builder(
                        this,
                        null,
                        res.message,
                        R.string.popup_button_ok,
                        null,
                        DialogClickListener(2, listener)
                    ).build()
                ).showIfNotFinishing()
            }
        }
	}

	/**
	 * Copies the base context's configuration, which holds the locale set in attachBaseContext,
	 * over the incoming override and keeps only the incoming uiMode. The override therefore
	 * changes night mode without resetting the locale.
	 */
	override fun applyOverrideConfiguration(config: Configuration?) {
	    config?.let{
	        val uiMode: Int = it.uiMode
				it?.setTo(this.baseContext.resources.configuration)
				it.uiMode = uiMode
		}
		super.applyOverrideConfiguration(config)
	}

	override fun attachBaseContext(newBase: Context) {
		// Runs before onCreate. It sets the saved locale with setLocale on API 24 and above, or
		// with the locale field below that, then wraps a configuration context in
		// AppContextWrapper. Resources loaded later therefore resolve in that locale. conf is the
		// resources' own Configuration object and is changed in place.
		super.attachBaseContext(newBase.let {
            val locale = App.prefs().localeStatus.locale
            val res: Resources = newBase.resources
            val conf: Configuration = res.configuration

            Locale.setDefault(locale)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                conf.setLocale(locale)
            } else {
                conf.locale = locale
            }

            AppContextWrapper(it.createConfigurationContext(conf))
        })
	}

	override fun onSuccess() {
		val fragment: Fragment? = this.getCurrentFragment()
		if (fragment is CoreFragment) {
			val cf: CoreFragment = fragment
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// super runs first so results still reach fragments through the default dispatch.
		super.onActivityResult(requestCode, resultCode, data)
		// 42 matches the CheckAlvanexActivity request from showErrorPopup. Any result code
		// reloads the screen's data.
		if (requestCode == 42) {
			this.loadData()
		}
	}

	override fun onBackPressed() {
		val fragment = getCurrentFragment()
		// A visible CoreFragment can block Back by returning false from allowsBackPress. Otherwise
		// the default handling runs.
		if (fragment is CoreFragment && !fragment.allowsBackPress()) {
			return
		}
		super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        // Obtains the analytics instance for this context and does not keep the returned value.
        FirebaseAnalytics.getInstance(this)
		// Built once per activity from dialog_progress. It is made non-cancelable so Back cannot
		// close it, and given a transparent window background so only the layout shows.
		val dialogBuilder = AlertDialog.Builder(this)
		dialogBuilder.setView(R.layout.dialog_progress)
		this.progressDialog = dialogBuilder.create()
		this.progressDialog.setCancelable(false)
		this.progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Sets the app's handler as the process-wide default each time an activity is created.
        Thread.setDefaultUncaughtExceptionHandler(App.unCatchExceptionHandler)
	}

	override fun onStop() {
		// Dismissing before super.onStop keeps the dialog from staying up over a stopped activity.
		this.dismissProgress()
		super.onStop()
	}

	override fun onFailure() {
		// Reloads the visible fragment through onRefresh before anything else.
		this.onRefresh()
		val fragment = getCurrentFragment()
		if (fragment is CoreFragment) {
			val cf: CoreFragment = fragment
		}
	}

	/**
	 * Screens that request their own data override this to request it again; by default the
	 * visible fragment reloads through onRefresh.
	 */
	open fun loadData() {
		this.onRefresh()
	}

	/**
	 * Maps a view id to its first findViewById result. Entries are never cleared, so a view
	 * replaced later is still returned from the cache. A null result is looked up again on the
	 * next call, because the check tests the value rather than the key.
	 */
	private val viewCache = HashMap<Int, View?>()

	open fun findViewCached(id: Int): View? {
		var view = viewCache[id]
		if (view == null) {
			view = findViewById(id)
			viewCache[id] = view
		}
		return view
	}

	/**
	 * Keeps the drawer menu that HeaderController binds. The menu observes this activity's
	 * lifecycle, so it registers with EventBus on create and unregisters on destroy.
	 */
	inner class MenuHolder {
		private var menu: PMenu? = null

		/**
		 * Binding again adds the new menu as an observer without removing the previous one.
		 */
		fun bind(menu: PMenu) {
			this.menu = menu
			lifecycle.addObserver(menu)
		}
	}

	val menuHolder = MenuHolder()

	/**
	 * Forwards only when the visible fragment implements RefreshListener. With no such fragment
	 * the call does nothing.
	 */
	override fun onRefresh() {
		val fragment = getCurrentFragment()
		if (fragment is RefreshListener) {
			fragment.onRefresh()
		}
	}
}
