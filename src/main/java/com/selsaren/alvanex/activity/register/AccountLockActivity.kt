/*
 * Shows the locked-account screen, with its texts chosen by the LockEvent carried in the "mode"
 * extra that the companion start method puts on the intent. onCreate reads that mode, falling back
 * to Lock, and in LockFirst mode writes the first-lock preference before any view is filled. The
 * screen offers two ways out. Restart wipes local preferences and all database tables, then
 * returns to StartAlvanexActivity. Unlock hands the click to AccountLockClickHandler. Back presses
 * are swallowed, so the user must pick one of these two.
 */
package com.selsaren.alvanex.activity.register

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.LockEvent
import app.base.BaseActivity
import app.register.listeners.AccountLockClickHandler
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

class AccountLockActivity : BaseActivity() {

    /**
     * Set only inside the intent let block in onCreate, and read right after it by the LockFirst
     * check and the when block.
     */
    lateinit var mode: LockEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_lock)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        intent?.let {
            // A missing or null extra falls back to Lock, so a launch without start() shows the
            // Lock texts.
            mode = it.getSerializableExtra("mode") as LockEvent? ?: LockEvent.Lock
        }
        // Once the account has locked, is_first_lock is false: the PIN screens open this screen in
        // Lock mode until a restore unlocks it.
        if (mode == LockEvent.LockFirst) App.prefs().setFirstLock(false)

        findViewById<LinearLayout>(R.id.layout_restart).setOnDebouncedClick {
            // Preferences and every table are cleared before StartAlvanexActivity opens, so
            // registration starts from empty local state; finishAffinity then closes this activity
            // and the others below it in the task.
            App.prefs().clear()
            App.database().clearAllTables()
            val intent = Intent(this, StartAlvanexActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finishAffinity()
        }
        findViewById<LinearLayout>(R.id.layoutUnlock).setOnDebouncedClick(AccountLockClickHandler(this))

        // Only Lock shows the accountlock_key_five_err texts; every other mode, LockFirst
        // included, shows the _01 variants.
        when (mode) {
            LockEvent.Lock -> {
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.accountlock_key_five_err)
                findViewById<TextView>(R.id.tvTitleDesc).text = getText(R.string.accountlock_fraud_prevention).let {
                    // The description strings hold HTML markup: API 24+ uses the mode-taking
                    // fromHtml, and older versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(it.toString(), Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(it.toString())
                    }
                }
            }
            else -> {
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.accountlock_key_five_err_01)
                findViewById<TextView>(R.id.tvTitleDesc).text = getText(R.string.accountlock_fraud_prevention_01).let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(it.toString(), Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(it.toString())
                    }
                }
            }
        }
    }

    /**
     * The empty body leaves out the super call, so back does nothing on this screen.
     */
    override fun onBackPressed() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, mode: LockEvent) {
            val intent = Intent(context, AccountLockActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }
}
