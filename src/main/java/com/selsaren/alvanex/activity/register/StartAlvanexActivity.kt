/*
 * Shows the entry screen for registration and decides how registration proceeds. A tap on the
 * start area goes through StartAlvanexClickListener, and the companion functions then route to
 * InputInfoActivity. When a push token is already stored, that happens at once. Otherwise
 * FcmTokenListener takes over once the instance id fetch completes. A later intent with action
 * "start_main" replaces this screen with MainActivity.
 */
package com.selsaren.alvanex.activity.register

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import app.base.BaseActivity
import app.register.listeners.FcmTokenListener
import app.register.listeners.NoOpLongClickListener
import app.register.listeners.StartAlvanexClickListener
import app.util.extensions.setOnDebouncedClick
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.FirebaseInstanceId
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.app.R

class StartAlvanexActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_alvanex)
        
        // 상태바 글씨 색상 변경 (어두운 색으로)
        window.statusBarColor = Color.WHITE
        // A white status bar needs the light flag so its icons are drawn dark. The flag is OR-ed
        // into the current flags so other visibility flags set on the decor view are kept.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        
        findViewById<LinearLayout>(R.id.layoutStart).setOnDebouncedClick(StartAlvanexClickListener(this))
        // The same layout also gets a long-click listener, so a long press goes to
        // NoOpLongClickListener instead of the default handling.
        findViewById<LinearLayout>(R.id.layoutStart).setOnLongClickListener(NoOpLongClickListener)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only an intent whose action is exactly "start_main" switches screens. A null intent or
        // any other action is ignored.
        if (intent?.action == "start_main") {
            val mainIntent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP reuses an existing MainActivity in the task and clears activities above
            // it, and finish() then removes this screen as well.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(mainIntent)
            finish()
        }
    }

    companion object {
        fun startRegistration(activity: StartAlvanexActivity) {
            // TextUtils.isEmpty treats both null and "" as no token, so either one leads to the
            // instance-id fetch below.
            if (!TextUtils.isEmpty(App.prefs().fcmToken)) {
                activity.startActivity(Intent(activity, InputInfoActivity::class.java))
                return
            }
            // No push token yet: fetch the instance id first, the listener continues the registration
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TaskExecutors.MAIN_THREAD, FcmTokenListener(activity))
        }

        fun startInputInfo(activity: StartAlvanexActivity) {
            // Opens the input screen without checking the stored push token.
            activity.startActivity(Intent(activity, InputInfoActivity::class.java))
        }
    }
}
