/*
 * Drives the app's push, broadcast and system-log paths under Robolectric. Every test starts from
 * Stage.fresh(). The push helper hands FCMService a data-only message, reads back the notification
 * it posted, and returns the intent a tap on it would broadcast. The first test feeds that intent
 * to MyBroadcastReceiver twice, once with no screen running and once with MainActivity up, to see
 * which screen it starts. The token test switches the sign-in flag and the Stage.server failures
 * to show when a token is sent, and the log test runs SystemLogService from the intent that
 * logEncryptionError starts.
 */
package app.jobs

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.api.model.LinkUrl
import app.crypto.AesDecryptException
import app.data.info.PartnerInfo
import app.util.extensions.logEncryptionError
import com.google.firebase.messaging.RemoteMessage
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.SplashActivity
import com.selsaren.alvanex.SystemLogService
import com.selsaren.alvanex.service.FCMService
import com.selsaren.alvanex.service.MyBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushAndLogJobTest {
    /**
     * A getter rather than a stored field, so it reads whatever application ApplicationProvider
     * gives the running test.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun fresh() = Stage.fresh()

    /**
     * Returns the saved intent behind the posted notification's content PendingIntent, so a test
     * can replay the tap directly. The message carries only data keys: title, contents, and
     * target, where target holds JSON with url_type and url.
     */
    private fun push(target: String): Intent {
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Notice")
            putString("contents", "A new notice is up")
            putString("target", target)
        }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Looks up the notification with no tag and id 40001. A notification posted under any
        // other id or tag leaves this null, and the next line then throws.
        val notification = shadowOf(manager).getNotification(null, 40001)
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun aTappedPushOpensItsLinkInTheRunningAppOrStartsTheApp() {
        // The url_type "2" sent here is the value the second half of the test finds again in the
        // forwarded LinkUrl.
        val tap = push("""{"url_type":"2","url":"https://partner.example/news"}""")
        assertEquals("target_Receive", tap.action)
        // With no screen running, the receiver starts SplashActivity and passes the link on as a
        // LinkUrl extra under link_url_data.
        MyBroadcastReceiver().onReceive(app, tap)
        val start = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, start.component!!.className)
        assertEquals("https://partner.example/news", start.getParcelableExtra<LinkUrl>("link_url_data")!!.url)

        // Marks onboarding done and launches MainActivity. Replaying the same tap intent now
        // starts MainActivity, not SplashActivity, and it carries the same LinkUrl.
        App.prefs().prefs.edit().putBoolean("onboarding", true).apply()
        val main = Stage.launch(MainActivity::class.java)
        MyBroadcastReceiver().onReceive(app, tap)
        val reopen = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reopen.component!!.className)
        assertEquals("2", reopen.getParcelableExtra<LinkUrl>("link_url_data")!!.urlType)
    }

    @Test
    fun aNewTokenIsKeptAndSentOnlyOnceRegistered() {
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        // While the user is not signed in, the token is stored in prefs but not sent. After the
        // wait, no updatePushToken request has gone out.
        service.onNewToken("first-token")
        assertEquals("first-token", App.prefs().fcmToken)
        Stage.settle(1000)
        assertTrue(Stage.requests("/api/user/updatePushToken").isEmpty())
        App.prefs().isLoggedIn = true
        // An HTTP error leaves the token unsent.
        Stage.server.failures["/api/user/updatePushToken"] = "HTTP" to "500"
        service.onNewToken("lost-token")
        // fcm_push_flag stays absent until a send attempt ends. After the HTTP 500 it exists and
        // is false.
        Stage.until { App.prefs().prefs.contains("fcm_push_flag") }
        assertFalse(App.prefs().prefs.getBoolean("fcm_push_flag", true))
        Stage.server.failures.clear()
        // With the failures cleared, the next token is sent, the flag turns true, and the server
        // holds second-token for the user.
        service.onNewToken("second-token")
        Stage.until { App.prefs().prefs.getBoolean("fcm_push_flag", false) }
        assertTrue(Stage.server.pushTokens.containsValue("second-token"))
    }

    @Test
    fun theDeletePartnersActionEmptiesThePartnerTable() {
        // One partner row is inserted so the broadcast has something to delete.
        App.database().partnerInfoDao().insert(PartnerInfo("client-1", "key", "ct", null))
        // The intent carries only the action, and that is enough for the receiver to clear the
        // whole partner table.
        MyBroadcastReceiver().onReceive(app, Intent("com.selsaren.alvanex.delete_DBptn"))
        assertTrue(App.database().partnerInfoDao().getAll().isEmpty())
    }

    @Test
    fun anEncryptionErrorIsLoggedToTheServer() {
        // logEncryptionError does not post the log itself. It starts SystemLogService, and the
        // test captures that start intent and replays it into a built service.
        AesDecryptException("key", "text", "Req PK9-2", null).logEncryptionError("Restore")
        val intent = shadowOf(app).nextStartedService
        assertEquals(SystemLogService::class.java.name, intent.component!!.className)
        // A log that can't be sent, offline, is dropped, and the service goes on to the next.
        val service = Robolectric.buildService(SystemLogService::class.java, intent).create()
        Stage.server.failures["/log/insertSysLog"] = "offline" to ""
        // Start id 1 runs while the log endpoint reports offline, and the settle gives that
        // attempt time to end.
        service.startCommand(0, 1)
        Stage.settle(1500)
        Stage.server.failures.clear()
        // Start id 2 runs with the failures cleared. single() below then proves exactly one log
        // arrived, so the offline one was not sent later.
        service.startCommand(0, 2)
        Stage.until { Stage.server.sysLogs.isNotEmpty() }
        val log = Stage.server.sysLogs.single()
        // The log is filed under ENCRYPTION, and its message begins with the tag passed to
        // logEncryptionError.
        assertEquals("ENCRYPTION", log.get("log_api_name").asString)
        assertTrue(log.get("log_message").asString.startsWith("Restore"))
    }
}
