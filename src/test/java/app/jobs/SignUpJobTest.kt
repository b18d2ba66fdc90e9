/*
 * Drives the sign-up screens end to end under Robolectric against the server held by Stage, then
 * checks what screens, preferences and server accounts hold afterward. Each test starts from
 * Stage.fresh and launches a screen. Clicks alternate with Stage.settle or Stage.frames so queued
 * work and drawn animations run before any assertion. Stage.follow starts whichever screen the
 * previous one launched, and fails if it is another class. The companion's signUp walks the whole
 * flow from the start screen to home and returns the home activity; typePin and okDialog are the
 * steps it shares with the tests.
 */
package app.jobs

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.model.ReqRegisterComplete
import app.resources.ids.ViewIds
import com.google.gson.JsonObject
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.menu.MemberInfoActivity
import com.selsaren.alvanex.activity.menu.SelectNationActivity
import com.selsaren.alvanex.activity.menu.UbfCheckAlvanexActivity
import com.selsaren.alvanex.activity.register.AgreeTermsActivity
import com.selsaren.alvanex.activity.register.AuthEmailActivity
import com.selsaren.alvanex.activity.register.InputInfoActivity
import com.selsaren.alvanex.activity.register.InputNationActivity
import com.selsaren.alvanex.activity.register.InputNickActivity
import com.selsaren.alvanex.activity.register.OnboardingActivity
import com.selsaren.alvanex.activity.register.RegisterBioActivity
import com.selsaren.alvanex.activity.register.RestoreDataActivity
import com.selsaren.alvanex.activity.register.SetAlvanexActivity
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.register.SetAlvanexCheckFragment
import com.selsaren.alvanex.fragment.register.SetAlvanexFragment
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.server.confirmMail

/**
 * Native graphics lets view.draw render real pixels for Stage.frames and Stage.snap, and the
 * qualifiers fix a 360x640dp xhdpi screen, so layouts and screenshots match on every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignUpJobTest {
    /**
     * Runs before each test so no test sees another's preferences, activity controllers or server
     * accounts.
     */
    @Before
    fun fresh() = Stage.fresh()

    @Test
    fun onboardingPagesThroughItsThreePagesThenStoresItWasSeen() {
        // With the logged-in flag set and fresh preferences that hold no onboarding flag,
        // MainActivity must start onboarding first, or follow fails.
        App.prefs().isLoggedIn = true
        val main = Stage.launch(MainActivity::class.java)
        val onboarding = Stage.follow(main, OnboardingActivity::class.java)
        val pager = onboarding.findViewById<ViewPager>(ViewIds.pager)
        val dots = listOf(ViewIds.onboarding_radio_01, ViewIds.onboarding_radio_02, ViewIds.onboarding_radio_03).map { onboarding.findViewById<RadioButton>(it) }
        val lines = listOf(ViewIds.viewOnboardingLine1, ViewIds.viewOnboardingLine2, ViewIds.viewOnboardingLine3).map { onboarding.findViewById<View>(it) }
        val next = onboarding.findViewById<View>(ViewIds.layoutNext)
        // Checks one page state: pager index, index of the checked dot, progress lines visible up
        // to and including the page (page 1 gives VISIBLE, VISIBLE, INVISIBLE), and the button
        // label.
        fun shows(page: Int, label: Int) {
            assertEquals(page, pager.currentItem)
            assertEquals(page, dots.indexOfFirst { it.isChecked })
            assertEquals(List(3) { if (it <= page) View.VISIBLE else View.INVISIBLE }, lines.map { it.visibility })
            assertEquals(onboarding.getString(label), onboarding.findViewById<TextView>(ViewIds.nextText).text.toString())
        }
        next.performClick()
        Stage.frames(onboarding)
        shows(1, R.string.onboarfing_button_next)
        // A dot jumps straight to its page, here from page 1 to page 2, where the label turns to
        // start.
        dots[2].performClick()
        Stage.frames(onboarding)
        shows(2, R.string.onboarfing_button_start)
        Stage.snap(onboarding, "onboarding")
        dots[0].performClick()
        Stage.frames(onboarding)
        shows(0, R.string.onboarfing_button_next)
        // From page 0, two clicks reach page 2 and the third, on the start label, stores the
        // onboarding flag and finishes the screen.
        repeat(3) { next.performClick(); Stage.frames(onboarding) }
        assertTrue(App.prefs().prefs.getBoolean("onboarding", false))
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun aNewUserSignsUpWithBiometricsAndReachesHome() {
        signUp("mina@example.com", "1357", useBio = true)
        val prefs = App.prefs()
        // getValue throws when no account has the stored user code, so this also checks that
        // preferences and server agree.
        val account = Stage.server.users.getValue(prefs.userCode)
        assertTrue(prefs.isLoggedIn && prefs.bioEnabled && prefs.ctMaster.isNotEmpty())
        assertEquals("mina@example.com", account.get("email").asString)
        assertEquals(prefs.selsarenKey, account.get("selsaren_key").asString)
        assertEquals(prefs.accessToken, account.get("access_token").asString)
        // The nickname is expected to equal the last name, and signUp types only a first and a
        // last name.
        assertEquals(listOf("CA", "Mina", "Park", "Park", "Y"),
            listOf("nation_code", "first_name", "last_name", "nick_name", "bioinfo_use_yn").map { account.get(it).asString })
        // Checking the all box agreed to all three terms, so the history holds seq 1 to 3 in
        // order.
        assertEquals(listOf("1", "2", "3"), account.getAsJsonArray("terms_hist_list").map { it.asJsonObject.get("seq").asString })
        // Member info opens with the fingerprint right after the sign-up.
        val check = Stage.launch(UbfCheckAlvanexActivity::class.java)
        // Completes the prompt the check screen showed on launch; settle then lets its callback
        // start member info.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Stage.settle()
        val info = Stage.follow(check, MemberInfoActivity::class.java)
        assertEquals("mina@example.com", info.findViewById<TextView>(ViewIds.tvEmail).text.toString())
    }

    @Test
    fun aKnownEmailIsOfferedRestoreAnUnclickedMailAndAMismatchedPinAreRefused() {
        // Seeds an account holding only an email, enough for the email step to treat the address
        // as taken.
        Stage.server.users["U1"] = JsonObject().apply { addProperty("email", "known@example.com") }
        val info = Stage.launch(InputInfoActivity::class.java)
        info.findViewById<EditText>(ViewIds.etEmail).setText("known@example.com")
        info.findViewById<View>(ViewIds.btnNext).performClick()
        Stage.settle()
        // Accepts the dialog about the known address; only after that does the screen start
        // restore.
        okDialog()
        val restore = Stage.follow(info, RestoreDataActivity::class.java)
        assertEquals(RestoreDataActivity.RestoreMode.Restore, restore.intent.getSerializableExtra("mode"))

        // confirmMail is never called for this address, so the auth screen's check later finds it
        // unconfirmed.
        App.prefs().email = "new@example.com"
        // The countdown shows the minutes left in a zone half an hour off the hour too.
        val zone = TimeZone.getDefault()
        // This zone is UTC+5:30. finally restores the JVM default even if launch throws, so later
        // tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val auth = try { Stage.launch(AuthEmailActivity::class.java, Intent().putExtra("agree_terms", arrayListOf<ReqRegisterComplete.TermsHist>())) } finally { TimeZone.setDefault(zone) }
        // Right after launch the timer must show minute 4 and two digits of seconds, such as 4:58.
        assertTrue(auth.findViewById<TextView>(ViewIds.tvValidTime).text.matches(Regex("4:\\d\\d")))
        auth.findViewById<View>(ViewIds.btnNext).performClick()
        Stage.settle()
        assertEquals(auth.getString(R.string.join_006_error_email_auth_title), Stage.dialog()!!.findViewById<TextView>(ViewIds.tvTitle).text.toString())
        // An empty user code shows that no registration finished.
        assertEquals("", App.prefs().userCode)

        val pin = Stage.launch(SetAlvanexActivity::class.java, Intent().putExtra("first_name", "Mina"))
        // The first entry moves to confirmation; a different second entry is rejected.
        pin.typePin("1357")
        pin.typePin("2468")
        val first = pin.supportFragmentManager.findFragmentById(R.id.fragment)!!
        assertTrue(first is SetAlvanexFragment)
        assertEquals(pin.getString(R.string.pinpad_set_error_not_match), first.requireView().findViewById<TextView>(ViewIds.tvInfo).text.toString())
        // The mismatch leaves the pad on the first fragment with its error and starts no screen.
        assertEquals(null, shadowOf(pin).nextStartedActivity)
    }

    companion object {
        /**
         * Looks the pad up once, so keys go to the fragment showing when typing starts.
         */
        fun FragmentActivity.typePin(pin: String) {
            val pad = supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
            val keys = listOf(ViewIds.btn0, ViewIds.btn1, ViewIds.btn2, ViewIds.btn3, ViewIds.btn4, ViewIds.btn5, ViewIds.btn6, ViewIds.btn7, ViewIds.btn8, ViewIds.btn9)
            // Maps a character to its key by its distance from '0', e.g. '7' to btn7; a non-digit
            // falls outside the list and throws.
            for (digit in pin) pad.findViewById<Button>(keys[digit - '0']).performClick()
            // A short settle after the last key lets the pad swap fragments or start the next
            // screen.
            Stage.settle(500)
        }

        private fun okDialog() {
            // The !! fails the test if no dialog is showing.
            Stage.dialog()!!.findViewById<TextView>(ViewIds.btnOk).performClick()
            Stage.settle(500)
        }

        /** A new user (Mina Park of Canada) signs up with [email] and [pinCode] through the screens, up to the home screen. */
        fun signUp(email: String, pinCode: String, useBio: Boolean): MainActivity {
            // This activity is kept in Stage's controller list; at the end it receives the intent
            // that leads home.
            val start = Stage.launch(StartAlvanexActivity::class.java)
            start.findViewById<View>(ViewIds.layoutStart).performClick()
            Stage.settle()
            val info = Stage.follow(start, InputInfoActivity::class.java)
            info.findViewById<EditText>(ViewIds.etEmail).setText(email)
            info.findViewById<View>(ViewIds.btnNext).performClick()
            Stage.settle()

            val terms = Stage.follow(info, AgreeTermsActivity::class.java)
            terms.findViewById<CheckBox>(ViewIds.chkboxAll).performClick()
            Stage.frames(terms)
            // One click on the all box must mark all three terms.
            assertTrue(terms.termsList.size == 3 && terms.termsList.all { it.addFlag })
            assertTrue(terms.findViewById<CheckBox>(ViewIds.chkboxAll).isChecked)
            terms.findViewById<View>(ViewIds.btnNext).performClick()
            // Accepts the confirmation dialog, after which the terms screen starts email auth.
            okDialog()

            val auth = Stage.follow(terms, AuthEmailActivity::class.java)
            // Marks the address confirmed on the server before next, so this check passes where
            // the refusal test's fails.
            Stage.server.confirmMail(email)
            auth.findViewById<View>(ViewIds.btnNext).performClick()
            Stage.settle()
            okDialog()

            val nation = Stage.follow(auth, InputNationActivity::class.java)
            // United States is the preselected nation before any choice.
            assertEquals("United States", nation.findViewById<TextView>(ViewIds.nation_name).text.toString())
            nation.findViewById<View>(ViewIds.select_nation).performClick()
            val select = Stage.follow(nation, SelectNationActivity::class.java)
            Stage.frames(select)
            // Only laid-out rows are children, so Canada must fit on the 640dp screen or first
            // throws.
            val list = select.findViewById<RecyclerView>(ViewIds.recyclerView)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(ViewIds.nationName)?.text == "Canada" }.performClick()
            // Robolectric does not pass a finished screen's result back on its own, so the chosen
            // nation is handed to the nation screen here.
            shadowOf(nation).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
            nation.findViewById<View>(ViewIds.btnNext).performClick()

            val nick = Stage.follow(nation, InputNickActivity::class.java)
            nick.findViewById<EditText>(ViewIds.etFirstName).setText("Mina")
            nick.findViewById<EditText>(ViewIds.etLastName).setText("Park")
            nick.findViewById<View>(ViewIds.btnNext).performClick()
            Stage.settle()

            val pin = Stage.follow(nick, SetAlvanexActivity::class.java)
            pin.typePin(pinCode)
            // After the first entry the pad must switch to the confirmation fragment; the same
            // code a second time confirms it.
            assertTrue(pin.supportFragmentManager.findFragmentById(R.id.fragment) is SetAlvanexCheckFragment)
            pin.typePin(pinCode)

            val bio = Stage.follow(pin, RegisterBioActivity::class.java)
            if (useBio) {
                // Biometrics must read as available before use is clicked, or the prompt is not
                // reached.
                Shadow.extract<ShadowBiometricManager>(bio.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
                bio.findViewById<View>(ViewIds.btnUse).performClick()
                Stage.settle(500)
                ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            } else {
                bio.findViewById<View>(ViewIds.tvSkip).performClick()
            }
            Stage.settle()

            // The bio screen asks for home by the start_main action; handing it to the start
            // screen as a new intent makes that screen start MainActivity.
            val toStart = shadowOf(bio).nextStartedActivity
            assertEquals("start_main", toStart.action)
            Stage.controllerOf(start).newIntent(toStart)
            return Stage.follow(start, MainActivity::class.java).also { Stage.snap(it, "signed-up") }
        }
    }
}
