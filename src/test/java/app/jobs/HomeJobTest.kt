/*
 * Robolectric tests for the home screen: partner paging, the onboarding launch, the close question
 * on back, and drawer navigation that is routed back through home. Before each test, fresh() marks
 * onboarding as seen and the user as signed in, so the home screen opens straight away. The tests
 * read the home adapter's items by type through count(). The drawer test shows that menu taps send
 * an action_change_menu intent back to home, which starts the screen once the intent is delivered
 * with newIntent.
 */
package app.jobs

import android.widget.TextView
import app.resources.ids.ViewIds
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.activity.register.OnboardingActivity
import com.selsaren.alvanex.activity.setting.SettingActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.widget.PMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeJobTest {
    @Before
    fun fresh() {
        Stage.fresh()
        // Without this flag set, home starts onboarding on launch; the first-run test clears it
        // again.
        App.prefs().prefs.edit().putBoolean("onboarding", true).apply()
        App.prefs().isLoggedIn = true
        App.prefs().firstName = "Minsu"
        App.prefs().lastName = "Kim"
    }

    /**
     * Counts home rows of one view type, such as partner images or the "more" row.
     */
    private fun MainActivity.count(type: Int) = mainAdapter.items.count { it.type == type }

    @Test
    fun homeShowsBannersChannelsAndPartnersFiveAPageWithMore() {
        val main = Stage.launch(MainActivity::class.java)
        assertEquals(1, main.count(main.mainAdapter.TYPE_HEADER))
        // Home shows five partners first, with a "more" row under them.
        assertEquals(5, main.count(main.mainAdapter.TYPE_PARTNER_IMAGE))
        assertEquals(1, main.count(main.mainAdapter.TYPE_PARTNER_MORE))
        assertTrue(main.mainAdapter.items.any { it.type == main.mainAdapter.TYPE_CHANNEL })
        main.mainAdapter.listener.onMoreClick()
        Stage.settle()
        // The second page adds two partners. The "more" row goes away, as no further page is
        // offered.
        assertEquals(7, main.count(main.mainAdapter.TYPE_PARTNER_IMAGE))
        assertEquals(0, main.count(main.mainAdapter.TYPE_PARTNER_MORE))
        // Coming back to the screen keeps the page: the next "more" asks for page 3.
        Stage.leaveAndReturn(main)
        main.mainAdapter.listener.onMoreClick()
        Stage.settle()
        // Pulls page_index out of each request body sent for the home partner list.
        val pages = Stage.requests("/api/user/getHomePartnerList").map { Regex("\"page_index\":(\\d+)").find(it)!!.groupValues[1] }
        // Pages 1, 2 and 3 were asked for, so leaving and returning did not start the paging over.
        assertEquals(listOf("1", "2", "3"), pages)
    }

    @Test
    fun firstRunShowsOnboardingAndBackAsksBeforeClosing() {
        App.prefs().prefs.edit().putBoolean("onboarding", false).apply()
        val main = Stage.launch(MainActivity::class.java)
        assertEquals(OnboardingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.onBackPressed()
        val dialog = Stage.dialog()!!
        assertEquals(main.getString(R.string.home_close_popup), dialog.findViewById<TextView>(ViewIds.tvMessage).text.toString())
        // The first back press only asks; the screen stays open until OK.
        assertFalse(main.isFinishing)
        dialog.findViewById<TextView>(ViewIds.btnOk).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun drawerShowsTheUserAndOpensItsScreensThroughHome() {
        val main = Stage.launch(MainActivity::class.java)
        main.findViewById<android.view.View>(ViewIds.imgHeaderMenu).performClick()
        Stage.frames(main)
        assertTrue(main.drawerLayout.isDrawerOpen(android.view.Gravity.END))
        Stage.snap(main, "drawer")
        // The drawer shows first and last name joined by a space.
        assertEquals("Minsu Kim", main.findViewById<TextView>(ViewIds.naviTvId).text.toString())
        main.findViewById<android.view.View>(ViewIds.naviTvMyPartner).performClick()
        val toMenu = shadowOf(main).nextStartedActivity
        // Drawer items do not open a screen themselves; they send home an intent with the target
        // in its "menu" extra.
        assertEquals("action_change_menu", toMenu.action)
        assertEquals(PMenu.MenuTarget.MyPartners, toMenu.getSerializableExtra("menu"))
        // Delivering that intent to home is what starts the target screen.
        Stage.controllerOf(main).newIntent(toMenu)
        assertEquals(MyPartnersActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<android.view.View>(ViewIds.naviImgSetting).performClick()
        val toSetting = shadowOf(main).nextStartedActivity
        assertEquals(PMenu.MenuTarget.Setting, toSetting.getSerializableExtra("menu"))
        Stage.controllerOf(main).newIntent(toSetting)
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
