/*
 * Turns each incoming data message into a high-priority notification whose tap sends the message's
 * target payload to MyBroadcastReceiver. It also saves each new device token to prefs and
 * registers it with the server when a user is logged in. TokenCallback records the outcome of that
 * registration as the push-enabled flag.
 */
package com.selsaren.alvanex.service

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import app.api.model.ApiResponse
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Only the data payload is read; title and contents are passed on as they are, null if
        // their keys are absent.
        val PNtitle = remoteMessage.data.get("title")
        val PNcontent = remoteMessage.data.get("contents")

        var target = remoteMessage.data.get("target")
        var intent = Intent(this, MyBroadcastReceiver::class.java).apply {
            this.putExtra("target", target)
        }

        // This action must match the target_Receive branch in MyBroadcastReceiver, which parses
        // the target extra as JSON.
        intent.action = "target_Receive"
        intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending broadcast, so only
        // the latest target stays live.
        val pendingIntent : PendingIntent = android.app.PendingIntent.getBroadcast(this, 0, intent, android.app.PendingIntent.FLAG_CANCEL_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
        builder.setSmallIcon(R.drawable.passi_icon)
        builder.setContentTitle(PNtitle)
        builder.setContentText(PNcontent)

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(PNcontent)
        builder.setStyle(bigTextStyle)

        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(this)
        // Creating a channel whose id already exists does not add a second one, so this call can
        // run on every message.
        notificationManager.createNotificationChannel(NotificationChannelCompat.Builder(getString(R.string.notification_channel_id),
            NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.app_name)).build())

        val notification = builder.build()
        val notifTag: String? = null
        // The null tag and fixed id 40001 make each new message replace the previous notification
        // instead of stacking.
        val notifID = 40001
        notificationManager.notify(notifTag, notifID, notification)
    }

    override fun onNewToken(token: String) {
        // Saved before the login check, so the token is kept even for a logged-out user.
        App.prefs().fcmToken = token

        // send token to server
        if (App.prefs().isLoggedIn) {
            App.apiClient().registerPushToken(token).enqueue(TokenCallback())
        }
    }

    internal class TokenCallback : Callback<ApiResponse<Unit>> {

        override fun onFailure(call: Call<ApiResponse<Unit>>, t: Throwable) {
            // A transport failure turns the push flag off.
            App.prefs().setFcmPushEnabled(false)
        }

        override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>) {

            // A response without a body, from an HTTP error, marks the token unsent.
            when (response.body()?.code) {
                "0000" -> {
                    // Only result code 0000 turns push on; any other code turns it off.
                    App.prefs().setFcmPushEnabled(true)
                }
                else -> {
                    App.prefs().setFcmPushEnabled(false)
                }
            }
        }
    }
}
