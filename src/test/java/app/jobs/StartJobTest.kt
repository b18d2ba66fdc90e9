/*
 * Drives the splash screen under Robolectric against Stage's server through three cases: a first
 * run that asks for permissions, a registered user arriving with a link and an unsent push token,
 * and an app below the server's minimum code. Each test calls Stage.fresh first, waits with settle
 * or until, and follows the screen the splash starts.
 */
package app.jobs

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.api.model.LinkUrl
import app.resources.ids.ViewIds
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.SplashActivity
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.activity.setting.PWebViewActivity
import com.selsaren.alvanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartJobTest {
    @Before
    fun fresh() = Stage.fresh()

    @Test
    fun firstRunAsksForPermissionsThenOpensTheStartScreen() {
        val splash = Stage.launch(SplashActivity::class.java)
        // Waits up to eight seconds for the permission dialog; settle alone would not tell when it
        // appears.
        Stage.until { Stage.dialog() != null }
        Stage.snap(splash, "splash")
        Stage.dialog()!!.findViewById<Button>(ViewIds.btnOk).performClick()
        // The flag is stored on the OK click itself.
        assertTrue(App.prefs().prefs.getBoolean("permission_popup_show", false))
        // Gives the splash time to move on before follow looks for the start screen.
        Stage.settle(3000)
        Stage.follow(splash, StartAlvanexActivity::class.java).also { Stage.snap(it, "start") }
    }

    @Test
    fun registeredUserGoesHomeWithTheLinkAndResendsAnUnsentPushToken() {
        // Skips the permission popup and onboarding; the false push flag marks the token as not
        // yet sent.
        App.prefs().prefs.edit().putBoolean("permission_popup_show", true).putBoolean("onboarding", true)
            .putBoolean("fcm_push_flag", false).apply()
        App.prefs().isLoggedIn = true
        val link = LinkUrl("2", "https://partner.example/welcome")
        val splash = Stage.launch(SplashActivity::class.java, Intent().putExtra("link_url_data", link))
        Stage.settle(3000)
        val main = Stage.follow(splash, MainActivity::class.java)
        Stage.snap(main, "main")
        // Home opens the link's URL in a web view.
        assertEquals(link.url, Stage.follow(main, PWebViewActivity::class.java).intent.getStringExtra("url"))
        // single requires exactly one token registered on the server.
        assertEquals(App.prefs().fcmToken, Stage.server.pushTokens.values.single())
        assertTrue(App.prefs().prefs.getBoolean("fcm_push_flag", false))
        assertEquals("16", App.prefs().getString("latest_app_code"))
    }

    @Test
    fun anOutdatedAppMustUpdateOrExit() {
        // Edits the server's shared data in place, so finally must undo it even when an assertion
        // fails.
        val version = Stage.server.data.getAsJsonObject("app_version")
        version.addProperty("min_app_code", 17)
        try {
            val splash = Stage.launch(SplashActivity::class.java)
            val dialog = Stage.dialog()!!
            assertEquals(splash.getString(R.string.update_force_popup), dialog.findViewById<TextView>(ViewIds.tvMessage).text.toString())
            dialog.findViewById<TextView>(ViewIds.btnCancel).performClick()
            assertTrue(splash.isFinishing)
        } finally {
            version.addProperty("min_app_code", 10)
        }
    }
}
