/*
 * Shows a blocking notice when the service can no longer be used. The "mode" extra selects the
 * title and description: SuspendAdmin gets the account-stop texts and every other LockEvent gets
 * the device-changed texts. From here the user can mail the address shown on screen, close the
 * app's activities, or restart at StartAlvanexActivity. The back key does nothing, so one of these
 * buttons is the only way out.
 */
package com.selsaren.alvanex.activity.register

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.core.LockEvent
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class UnserviceInfoActivity : BaseActivity() {
    private lateinit var mode: LockEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unservice_info)
        
        // 상태바 글씨 색상 변경 (어두운 색으로)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        
        // A missing "mode" extra falls back to SuspendAdmin, so a plain launch shows the
        // account-stop texts.
        mode = intent.getSerializableExtra("mode") as LockEvent? ?: LockEvent.SuspendAdmin

        findViewById<TextView>(R.id.tvTitle).text = getString(
            when (mode) {
                LockEvent.SuspendAdmin -> R.string.unservice_account_stop
                else -> R.string.unservice_device_changed
            }
        )

        findViewById<TextView>(R.id.tvDesc).text = getString(
            when (mode) {
                LockEvent.SuspendAdmin -> R.string.unservice_account_stop_info
                else -> R.string.unservice_device_changed_info
            }
        )

        findViewById<TextView>(R.id.tvCsEmail).setOnDebouncedClick {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            // The recipient is taken from the text currently shown in the tapped view, so the
            // address on screen and in the mail always match.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf((it as TextView).text.toString()))
            val chooser = Intent.createChooser(emailIntent, "")
            if (chooser != null) {
                startActivity(chooser)
            }
        }

        findViewById<Button>(R.id.btnCloseApp).setOnDebouncedClick {
            finishAffinity()
        }

        // finishAffinity closes this screen and the app activities beneath it in the task. The
        // start screen launched next then becomes the only one left.
        findViewById<LinearLayout>(R.id.btnStartPage).setOnDebouncedClick {
            finishAffinity()
            startActivity(Intent(this, StartAlvanexActivity::class.java))
        }
    }

    /**
     * Does not call super, so the back key neither closes this screen nor returns to earlier ones.
     */
    override fun onBackPressed() {
    }

    companion object {

        fun startUnserviceInfo(context: Context, mode: LockEvent) {
            val intent = Intent(context, UnserviceInfoActivity::class.java)
            // onCreate reads the mode back with getSerializableExtra and casts it to LockEvent.
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }
}
