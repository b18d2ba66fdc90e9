/*
 * Handles two broadcast actions: one deletes all partner-info rows from the Room database, and the
 * other opens the link carried by a tapped push notification.
 */
package com.selsaren.alvanex.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.api.model.LinkUrl
import com.selsaren.alvanex.App
import com.selsaren.alvanex.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MyBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action)
        {
            "com.selsaren.alvanex.delete_DBptn" -> {
                App.database().partnerInfoDao().deleteAll()
            }
            "target_Receive" -> {
                val bundle = intent.extras
                // target holds a JSON object with url_type and url; JSONObject.getString throws if
                // either key is missing.
                val gotData = bundle!!.getString("target")
                JSONObject(gotData).apply {
                    val urlType = this.getString("url_type")
                    val url = this.getString("url")


                    // With a live LinkUrl subscriber the link is delivered in-process; otherwise
                    // the app is started through SplashActivity with the link as an extra.
                    if(EventBus.getDefault().hasSubscriberForEvent(LinkUrl::class.java)) {
                        EventBus.getDefault().post(LinkUrl(urlType, url))
                    }
                    else {
                        var intent = Intent(context, SplashActivity::class.java).apply {
                            this.putExtra("link_url_data", LinkUrl(urlType, url))
                            // NEW_TASK is required because a receiver's context is not an
                            // activity.
                            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
