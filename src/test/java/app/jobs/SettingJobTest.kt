/*
 * Covers the settings screen, changing the language, the web view opened from links, banners, and
 * ads, and withdrawing the account. Before each test, user u1001 is written into prefs, with a PIN
 * vault persisted for PIN, and into Stage.server.users as a JSON record. Tests then edit that
 * record to change what the server answers. The row helper scrolls a RecyclerView and renders
 * frames so the position has a view holder. leave walks the withdrawal screens up to the PIN pad,
 * and CheckWithdrawalActivity.typePin waits for the PK19Master002 request the PIN sends.
 */
package app.jobs

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.model.LinkUrl
import app.crypto.RandomText
import app.crypto.SecretVault
import app.resources.ids.ViewIds
import com.google.gson.JsonObject
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.menu.CheckWithdrawalActivity
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.activity.setting.PWebViewActivity
import com.selsaren.alvanex.activity.setting.SetLangActivity
import com.selsaren.alvanex.activity.setting.SettingActivity
import com.selsaren.alvanex.activity.setting.WithdrawalActivity
import com.selsaren.alvanex.activity.setting.WithdrawalAllPartnerListActivity
import com.selsaren.alvanex.activity.setting.WithdrawalReasonActivity
import com.selsaren.alvanex.app.R
import java.util.Locale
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
import stubs.server.partners

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingJobTest {
    /**
     * The server's record for u1001. Tests add fields to it to change the server's answers, and
     * read fields from it to see what a request stored.
     */
    private lateinit var account: JsonObject

    /** A registered user, as sign-up leaves one: the PIN tables on the device, the keys on the server. */
    @Before
    fun fresh() {
        Stage.fresh()
        // Clearing users first leaves u1001 as the only account on the server.
        Stage.server.users.clear()
        val key = RandomText.randomString(32)
        val vault = SecretVault.create(PIN)
        App.prefs().apply {
            prefs.edit().putBoolean("onboarding", true).apply()
            selsarenKey = key
            userCode = "u1001"
            accessToken = "token-u1001"
            isLoggedIn = true
        }
        vault.persist(false)
        // The record holds the same key and token as prefs, plus the vault's master sp and master
        // key.
        account = JsonObject().apply {
            addProperty("selsaren_key", key)
            addProperty("access_token", "token-u1001")
            addProperty("master_sp", vault.ctMasterSP)
            addProperty("master_key", vault.ctMasterKey)
        }
        Stage.server.users["u1001"] = account
    }

    private fun <T : View> RecyclerView.row(position: Int): T {
        scrollToPosition(position)
        // After the scroll, Stage.frames renders 100 frames on the hosting activity before the
        // holder is looked up. This needs the RecyclerView's context to be an Activity, and !!
        // throws if the row still has no holder.
        Stage.frames(context as android.app.Activity, 100)
        @Suppress("UNCHECKED_CAST")
        return findViewHolderForAdapterPosition(position)!!.itemView as T
    }

    private fun message() = Stage.dialog()!!.findViewById<TextView>(ViewIds.tvMessage).text.toString()

    @Test
    fun settingsShowTheServersPushSettingTheLanguageTheUpdateButtonAndTheTerms() {
        account.addProperty("push_mrk_yn", "N")
        val version = Stage.server.data.getAsJsonObject("app_version")
        version.addProperty("app_code", 17)
        // app_code is 17 only while SettingActivity launches, which makes the update button show.
        // The finally block sets it back to 16 even if the launch throws.
        val setting = try { Stage.launch(SettingActivity::class.java) } finally { version.addProperty("app_code", 16) }
        Stage.snap(setting, "setting")
        // push_mrk_yn "N" leaves the first box unchecked.
        assertFalse(setting.findViewById<CheckBox>(ViewIds.chkbox_setting_menu_1_1).isChecked)
        assertEquals(View.VISIBLE, setting.findViewById<Button>(ViewIds.btnUpdate).visibility)
        assertEquals(App.AppLocale.Us.label, setting.findViewById<TextView>(ViewIds.tvCurrentLang).text.toString())
        setting.findViewById<CheckBox>(ViewIds.chkbox_setting_menu_1_2).performClick()
        // Clicking box 1_2 stores true in prefs, while 1_3 is never written.
        assertTrue(App.prefs().prefs.getBoolean("setting_menu_1_2", false))
        assertFalse(App.prefs().prefs.contains("setting_menu_1_3"))
        val terms = setting.findViewById<RecyclerView>(ViewIds.layoutMemberTerms)
        // There are three terms rows. Row 1 opens a dialog whose web view loads the privacy page.
        assertEquals(3, terms.adapter!!.itemCount)
        terms.row<View>(1).performClick()
        val page = Stage.dialog()!!.findViewById<WebView>(ViewIds.webview)
        assertEquals("https://terms.example/terms/privacy.html", shadowOf(page).lastLoadedUrl)
        Stage.dialog()!!.dismiss()
        setting.findViewById<View>(ViewIds.layoutCurrentLang).performClick()
        assertEquals(SetLangActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewLanguageIsSentStoredAndRestartsHomeInIt() {
        // The JVM default locale saved here is put back in the finally block, so later tests don't
        // depend on the locale this test switches to.
        val deviceLocale = Locale.getDefault()
        val lang = Stage.launch(SetLangActivity::class.java)
        // The row position is the enum's ordinal, so the list is expected in AppLocale order.
        lang.findViewById<RecyclerView>(ViewIds.recyclerView).row<View>(App.AppLocale.Vietnam.ordinal).performClick()
        assertTrue(message().startsWith(App.AppLocale.Vietnam.label))
        Stage.dialog()!!.findViewById<TextView>(ViewIds.btnOk).performClick()
        // Waits until prefs hold Vietnam. By then the server record's language is vi_VN.
        Stage.until { App.prefs().localeStatus == App.AppLocale.Vietnam }
        assertEquals("vi_VN", account.get("language").asString)
        val restart = shadowOf(lang).nextStartedActivity
        // Only the NEW_TASK and CLEAR_TASK bits are compared, so other flags on the restart intent
        // don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        try {
            val main = Stage.launch(MainActivity::class.java, restart)
            assertEquals(Locale("vi", "VN"), main.resources.configuration.locales[0])
        } finally {
            Locale.setDefault(deviceLocale)
        }
    }

    @Test
    fun theWebViewOpensThePageOfABannerAnAdAndALink() {
        // A LinkUrl extra makes MainActivity start PWebViewActivity with that url.
        val main = Stage.launch(MainActivity::class.java, Intent().putExtra("link_url_data", LinkUrl("2", "https://partner.example/link")))
        assertEquals("https://partner.example/link", Stage.follow(main, PWebViewActivity::class.java).let {
            shadowOf(it.findViewById<WebView>(ViewIds.webview)).lastLoadedUrl
        })
        val home = main.findViewById<RecyclerView>(ViewIds.recyclerView)
        val items = main.mainAdapter.items
        val pager = home.row<View>(items.indexOfFirst { it.type == main.mainAdapter.TYPE_HEADER }).findViewById<ViewPager2>(ViewIds.vpBannerList)
        (pager.getChildAt(0) as RecyclerView).row<View>(0).performClick()
        val fromBanner = Stage.follow(main, PWebViewActivity::class.java)
        assertEquals("https://partner.example/welcome", shadowOf(fromBanner.findViewById<WebView>(ViewIds.webview)).lastLoadedUrl)
        home.row<View>(items.indexOfFirst { it.type == main.mainAdapter.TYPE_AD }).findViewById<View>(ViewIds.ivAd).performClick()
        val fromAd = Stage.follow(main, PWebViewActivity::class.java)
        Stage.snap(fromAd, "webview")
        assertEquals("https://partner.example/offers", shadowOf(fromAd.findViewById<WebView>(ViewIds.webview)).lastLoadedUrl)
    }

    /**
     * Adds the first count partners from the server data to the account's joined partners, keyed
     * by client_id, with reg_dt rising by 1 per index. Calling it again with a larger count
     * replaces the earlier keys and adds the rest.
     */
    private fun joinPartners(count: Int) = Stage.server.data.getAsJsonArray("partners").take(count).forEachIndexed { i, partner ->
        account.partners().add(partner.asJsonObject.get("client_id").asString, JsonObject().apply { addProperty("reg_dt", 1_700_000_000_000L + i) })
    }

    /** Ticks the agreement box and leaves, giving [reasonCd] (and [reason], if any), up to the PIN pad. */
    private fun leave(reasonCd: Int, reason: String? = null): CheckWithdrawalActivity {
        val withdrawal = Stage.launch(WithdrawalActivity::class.java)
        withdrawal.findViewById<CheckBox>(ViewIds.chkWithdrawal).performClick()
        withdrawal.findViewById<View>(ViewIds.btnWithdrawal).performClick()
        val reasons = Stage.follow(withdrawal, WithdrawalReasonActivity::class.java)
        // reasonCd is passed straight to findViewById, so each reason option's view id equals its
        // code. The request later carries the same number as revoked_cd.
        reasons.findViewById<View>(reasonCd).performClick()
        reason?.let { reasons.findViewById<EditText>(ViewIds.etReason).setText(it) }
        reasons.findViewById<View>(ViewIds.tvSend).performClick()
        return Stage.follow(reasons, CheckWithdrawalActivity::class.java)
    }

    /**
     * Waits until the PK19Master002 request the PIN sends has been recorded, then settles 1000
     * more, so the answer's dialog or error is on screen before the caller asserts.
     */
    private fun CheckWithdrawalActivity.typePin(pin: String) {
        val keys = listOf(ViewIds.btn0, ViewIds.btn1, ViewIds.btn2, ViewIds.btn3, ViewIds.btn4, ViewIds.btn5, ViewIds.btn6, ViewIds.btn7, ViewIds.btn8, ViewIds.btn9)
        pin.forEach { findViewById<Button>(keys[it - '0']).performClick() }
        Stage.until { Stage.requests("/process/PK19Master002").isNotEmpty() }
        Stage.settle(1000)
    }

    @Test
    fun withdrawalShowsThePartnersTakesAReasonAndThePinThenWipesTheDevice() {
        joinPartners(5)
        val withdrawal = Stage.launch(WithdrawalActivity::class.java)
        Stage.snap(withdrawal, "withdrawal")
        // Five partners are joined but only these four names show, and the link to the full list
        // is visible.
        assertEquals(listOf("Shoe Box", "Tech Hub", "Green Grocer", "Book Nook"), withdrawal.partnerAdapter.items.map { it.serviceName })
        assertEquals(View.VISIBLE, withdrawal.findViewById<View>(ViewIds.allList).visibility)
        withdrawal.findViewById<View>(ViewIds.allList).performClick()
        // The server has 22 partners before the full list opens, and the first page holds 20 of
        // them.
        joinPartners(22)
        val all = Stage.follow(withdrawal, WithdrawalAllPartnerListActivity::class.java)
        val allList = all.findViewById<RecyclerView>(ViewIds.recyclerView)
        assertEquals(20, allList.adapter!!.itemCount)
        // Two scrolls to the bottom before the next page arrives ask for it once.
        val asked = Stage.requests("/api/user/getPartnerJoinInfo").size
        val scroll = all.findViewById<NestedScrollView>(ViewIds.nestedScrollView)
        repeat(2) { scroll.scrollTo(0, 0); scroll.scrollTo(0, scroll.getChildAt(0).height) }
        Stage.settle()
        assertEquals(asked + 1, Stage.requests("/api/user/getPartnerJoinInfo").size)
        assertEquals(22, allList.adapter!!.itemCount)
        // Reason 100 with a text, then the right PIN: the server record is deleted, and the
        // request carries revoked_cd directly before enc_master_sp, along with the reason text.
        val check = leave(100, "Moving abroad")
        check.typePin(PIN)
        assertEquals(check.getString(R.string.withdraw_success), message())
        Stage.dialog()!!.findViewById<TextView>(ViewIds.btnOk).performClick()
        assertEquals(StartAlvanexActivity::class.java.name, shadowOf(check).nextStartedActivity.component!!.className)
        assertTrue(check.isFinishing)
        assertFalse(Stage.server.users.containsKey("u1001"))
        assertTrue(Stage.requests("/process/PK19Master002").single().contains("\"revoked_cd\":\"100\",\"enc_master_sp\""))
        assertTrue(Stage.requests("/process/PK19Master002").single().contains("\"revoked_reason\":\"Moving abroad\""))
        // The device is wiped: signed out, with an empty user code and an empty selsaren key.
        assertFalse(App.prefs().isLoggedIn)
        assertEquals("", App.prefs().userCode)
        assertEquals("", App.prefs().selsarenKey)
    }

    @Test
    fun withdrawalNeedsTheAgreementNoDeveloperAccountAndTheRightPin() {
        val withdrawal = Stage.launch(WithdrawalActivity::class.java)
        // With no partners joined, the empty text shows. Without the agreement box ticked, the
        // button shows only the policy message and starts no screen.
        assertEquals(View.VISIBLE, withdrawal.findViewById<View>(ViewIds.emptyTv).visibility)
        withdrawal.findViewById<View>(ViewIds.btnWithdrawal).performClick()
        assertEquals(withdrawal.getString(R.string.withdraw_agree_policy), message())
        assertEquals(null, shadowOf(withdrawal).nextStartedActivity)

        // An account with devcenter_join_yn "Y" is refused with the member error message.
        account.addProperty("devcenter_join_yn", "Y")
        val developer = Stage.launch(WithdrawalActivity::class.java)
        developer.findViewById<CheckBox>(ViewIds.chkWithdrawal).performClick()
        developer.findViewById<View>(ViewIds.btnWithdrawal).performClick()
        assertEquals(developer.getString(R.string.withdraw_member_do_error), message())
        Stage.dialog()!!.dismiss()

        account.addProperty("devcenter_join_yn", "N")
        val check = leave(2)
        // A wrong PIN keeps the record, shows the error with count 1, and still sends exactly one
        // PK19Master002 with revoked_cd "2".
        check.typePin("1234")
        assertEquals(check.getString(R.string.pinpad_error_2, "1"), check.findViewById<TextView>(ViewIds.tvInfoBig).text.toString())
        assertTrue(Stage.server.users.containsKey("u1001"))
        assertTrue(Stage.requests("/process/PK19Master002").single().contains("\"revoked_cd\":\"2\""))
    }

    companion object {
        /**
         * The PIN the vault in fresh is created with. Any other PIN typed on a pad in these tests
         * counts as wrong.
         */
        const val PIN = "2580"
    }
}
