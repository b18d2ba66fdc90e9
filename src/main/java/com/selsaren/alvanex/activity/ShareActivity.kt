/*
 * Takes an incoming link, rewrites it with the app's own link scheme, and passes it on as a
 * LinkUrl. If an EventBus subscriber for LinkUrl is registered, the link is posted to it;
 * otherwise SplashActivity is launched with the link as an extra. The activity finishes in both
 * cases.
 */
package com.selsaren.alvanex.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import app.base.BaseActivity
import app.api.model.LinkUrl

import com.selsaren.alvanex.SplashActivity
import com.selsaren.alvanex.app.R

import org.greenrobot.eventbus.EventBus

class ShareActivity : BaseActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        // The result is the manifest_link_scheme string, a colon, then the incoming URI's
        // scheme-specific part.
        val scheme = getString(R.string.manifest_link_scheme) + ':' + intent.data?.schemeSpecificPart

        if (EventBus.getDefault().hasSubscriberForEvent(LinkUrl::class.java)) {
            EventBus.getDefault().post(LinkUrl("1", scheme))
        } else {
            val startIntent = Intent(this, SplashActivity::class.java)
            startIntent.putExtra("link_url_data", LinkUrl("1", scheme))
            // NEW_TASK lets the splash screen start its own task.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(startIntent)
        }

        // Runs on both branches, so this activity never stays on the back stack.
        finish()
    }
}
