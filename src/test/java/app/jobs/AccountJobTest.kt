/*
 * Drives one account end to end through Stage and the stub server. It signs up, joins two partners
 * through their sign-in links, signs in again, changes the PIN and signs in with the new one. It
 * then checks that the hub, the recent sign-in list and the partner list all reflect those steps,
 * including the partner list's reordering.
 */
package app.jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.jobs.SignUpJobTest.Companion.typePin
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.login.ZalvaNoAlvanexActivity
import com.selsaren.alvanex.activity.menu.CheckChangeAlvanexActivity
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.activity.menu.RecentAuthHistoryActivity
import com.selsaren.alvanex.activity.menu.SetNewAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.server.TELECOM_ECHO
import stubs.server.partnerAsksSignIn

/** One account through the areas: what a user does on one screen reaches the others. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobTest {
    @Before
    fun fresh() = Stage.fresh()

    /** The partner [clientId]'s sign-in link, as ShareActivity hands it on. */
    private fun link(clientId: String) = Intent("com.selsaren.alvanex.pagemove",
        Uri.parse("alvanex://application?client_id=$clientId&req_token=${Stage.server.partnerAsksSignIn(clientId)}&stat_token=st&return_scheme=partner"))

    /**
     * Waits for the completion dialog, checks its text and presses OK, so the next step starts
     * with no dialog open.
     */
    private fun signedIn(screen: FragmentActivity) {
        Stage.until { Stage.dialog() != null }
        assertEquals(screen.getString(R.string.alliance_login_cert_complete_desc_01), Stage.dialog()!!.findViewById<TextView>(ViewIds.tvMessage).text.toString())
        Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
    }

    /** Registers with [clientId] through its link, which signs in too. */
    private fun join(clientId: String, pin: String) {
        val screen = Stage.launch(ZalvaNoAlvanexActivity::class.java, link(clientId))
        screen.findViewById<View>(R.id.chkboxCompulsory).performClick()
        screen.findViewById<View>(R.id.tvRegister).performClick()
        Stage.settle()
        val pad = screen.supportFragmentManager.findFragmentById(R.id.fragment) as CheckRegistPartnerAlvanexFragment
        // The PIN is typed only after the pad holds encryptedInfo, which Stage.until waits for.
        Stage.until { pad.encryptedInfo != null }
        screen.typePin(pin)
        signedIn(screen)
    }

    private fun signIn(clientId: String, pin: String) {
        // The echo count is taken before launch, so the wait below ends only on a request made by
        // this launch.
        val echoes = Stage.requests(TELECOM_ECHO).size
        val screen = Stage.launch(ZalvaNoAlvanexActivity::class.java, link(clientId))
        Stage.until { Stage.requests(TELECOM_ECHO).size > echoes }
        Stage.settle(500)
        screen.typePin(pin)
        signedIn(screen)
    }

    @Test
    fun partnersJoinedAndSignedInThroughTheAppShowInMyPartnersRecentSignInsAndTheHub() {
        SignUpJobTest.signUp("jun@example.com", "1357", useBio = false)
        join("mall-one", "1357")
        join("book-nook", "1357")
        signIn("mall-one", "1357")
        // The PIN changes, and the partner takes the new one.
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        hub.findViewById<View>(ViewIds.layoutChangePwd).performClick()
        // The change starts by asking for the current PIN; a correct one opens
        // SetNewAlvanexActivity.
        Stage.follow(hub, CheckChangeAlvanexActivity::class.java).also { it.typePin("1357") }.let { check ->
            val setNew = Stage.follow(check, SetNewAlvanexActivity::class.java)
            // The new PIN is typed twice, first to enter it and then to confirm it.
            repeat(2) { setNew.typePin("2580"); Stage.settle() }
            // The hub gets the intent SetNewAlvanexActivity started, as if the change flow had
            // returned to it.
            Stage.controllerOf(hub).newIntent(shadowOf(setNew).nextStartedActivity)
        }
        // Signing in with 2580 shows the partner accepts the changed PIN.
        signIn("mall-one", "2580")

        Stage.leaveAndReturn(hub)
        // Expected counts: 2 partners joined, and 4 sign-ins, made up of the two joins (each of
        // which also signs in) plus the two later sign-ins with mall-one.
        assertEquals(listOf("2", "4"), listOf(ViewIds.tvPartnerCount, ViewIds.tvRecentAuthCount).map { hub.findViewById<TextView>(it).text.toString() })
        val recent = Stage.launch(RecentAuthHistoryActivity::class.java)
        assertEquals("4", recent.findViewById<TextView>(R.id.tvAuthCount).text.toString())
        val partners = Stage.launch(MyPartnersActivity::class.java)
        fun shown() = partners.getCategoryAdapter().items.map { it.clientId }
        assertEquals(listOf("book-nook", "mall-one"), shown())
        partners.findViewById<View>(R.id.myPartnerFilter).performClick()
        // The order popup is a separate window, so it is found as the last view added to the
        // window manager.
        Shadow.extract<ShadowWindowManagerImpl>(partners.windowManager).views.last().findViewById<View>(R.id.oderUse).performClick()
        Stage.settle()
        // By most used, mall-one (1 join plus 2 sign-ins, so 3 uses) comes before book-nook (1
        // use).
        assertEquals(listOf("mall-one", "book-nook"), shown())
    }
}
