package app.jobs

import android.widget.Button
import app.resources.ids.ViewIds
import com.selsaren.alvanex.App
import com.selsaren.alvanex.SplashActivity
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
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
        Stage.until { Stage.dialog() != null }
        Stage.snap(splash, "splash")
        Stage.dialog()!!.findViewById<Button>(ViewIds.btnOk).performClick()
        assertTrue(App.prefs().prefs.getBoolean("permission_popup_show", false))
        Stage.settle(3000)
        Stage.follow(splash, StartAlvanexActivity::class.java).also { Stage.snap(it, "start") }
    }

    @Test
    fun registeredUserGoesToTheHomeScreen() {
        App.prefs().prefs.edit().putBoolean("permission_popup_show", true).putBoolean("onboarding", true).apply()
        App.prefs().isLoggedIn = true
        App.prefs().userCode = "U1"
        val splash = Stage.launch(SplashActivity::class.java)
        Stage.settle(3000)
        val main = Stage.follow(splash, com.selsaren.alvanex.MainActivity::class.java)
        Stage.settle(3000)
        Stage.snap(main, "main")
    }
}
