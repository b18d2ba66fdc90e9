/*
 * Runs the launch screen: onCreate applies the locale, shows the layout and asks Firebase for the
 * instance token, handing the result to a FcmTokenListener built with this activity. The remaining
 * steps are public methods that such listener objects can call. initApp starts app initialization
 * that reports to SplashResultHandler, and checkPermission shows the permission dialog until its
 * preference is set, otherwise starting the animation. sendPushToken uploads a token. When the
 * background animation ends, openNextScreen routes to MainActivity or StartAlvanexActivity and
 * finishes the splash.
 */
package com.selsaren.alvanex

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.core.ApiResponseCallback
import app.core.FcmTokenListener
import app.core.PermissionDialogListener
import app.core.SplashResultHandler
import app.base.BaseActivity
import app.ui.dialog.PermissionInfoDialog
import app.common.logIntent
import app.resources.ids.ViewIds
import app.util.extensions.showIfNotFinishing
import com.google.firebase.iid.FirebaseInstanceId
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.app.R
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    fun initApp() {
        // Initialize app data.
        (application as App).initialize(this, SplashResultHandler(this))
    }

    fun checkPermission() {
        // Until "permission_popup_show" is true, the dialog is shown and the method returns
        // without starting the animation.
        if (!App.prefs().prefs.getBoolean("permission_popup_show", false)) {
            // 권한 정보 팝업
            (
                PermissionInfoDialog(
                    this,
                    PermissionDialogListener(this)
                )
            ).showIfNotFinishing()
            return
        }

        startSplashAnimation()
    }

    private fun openNextScreen() {
        if (App.prefs().isLoggedIn) {
            // Go to Main screen if already registered.
            val intent = Intent(this, MainActivity::class.java)
            // All launch extras, such as link_url_data, are copied so that MainActivity's onCreate
            // can act on them.
            if (getIntent().extras != null) {
                intent.putExtras(getIntent().extras!!)
            }
            startActivity(intent)
        } else {
            // Go to StartAlvanexActivity screen if not yet registered.
            startActivity(Intent(this, StartAlvanexActivity::class.java))
        }
        // Finishing removes the splash, so pressing back on the next screen does not return here.
        finish()
    }

    fun startSplashAnimation(): Boolean {
        // Returns postDelayed's result, which is true when the runnable was queued. The Handler
        // uses the calling thread's looper and runs both animations after one second.
        return Handler().postDelayed({
            findViewById<ImageView>(ViewIds.imgBackground).startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.splash_background_translate
                ).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(p0: Animation?) {
                            // Ignore.
                        }

                        override fun onAnimationEnd(p0: Animation?) {
                            // Navigation is tied to the end of the background animation, so it
                            // happens only after that animation completes.
                            openNextScreen()
                        }

                        override fun onAnimationStart(p0: Animation?) {
                            // Ignore.
                        }
                    })
                })
            // The cover is painted black before its alpha animation starts alongside the
            // background one.
            findViewById<View>(ViewIds.coverBackground).setBackgroundColor(Color.parseColor("#000000"))
            findViewById<View>(ViewIds.coverBackground).startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.splash_cover_alpha
                )
            )
        }, TimeUnit.SECONDS.toMillis(1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateLocale()
        setContentView(R.layout.activity_splash)
        logIntent(intent)
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FcmTokenListener(this))
    }

    fun sendPushToken(token: String) {
        val response = App.apiClient().registerPushToken(token)
        // The response is handled by ApiResponseCallback; nothing here waits for it.
        response.enqueue(ApiResponseCallback())
    }
}
