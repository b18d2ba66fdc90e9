/*
 * Robolectric tests for the account area: the hub screen, PIN change, biometrics, PIN pads whose
 * request ran out, restore key issue, delivery addresses and the profile, and refused input.
 * Before each test, fresh() builds one account from PIN 1357. It stores the SecretVault and
 * RestoreKeyManager output on the device and puts the same ciphertexts in the server record U100.
 * The tests prove that keys were rewrapped by opening the server's values again with the PIN in
 * force and comparing the results. key reads a server field, enc wraps a value under the device
 * key in prefs for the vault calls, and type presses digits on a PIN pad.
 */
package app.jobs

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.BackupData
import app.api.model.NationListResponse
import app.crypto.PartnerKeyManager
import app.crypto.PinCodec
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.crypto.RandomText.randomString
import app.crypto.SecretVault
import app.crypto.UbifillVault
import app.data.info.DeliveryInfo
import app.data.info.PartnerInfo
import app.resources.ids.ViewIds
import app.restore.RestoreKeyManager
import app.ui.dialog.HelpDialog
import app.ui.list.DeliveryAdapter
import app.ui.list.NationAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity
import com.selsaren.alvanex.activity.menu.CheckChangeAlvanexActivity
import com.selsaren.alvanex.activity.menu.CheckWithdrawalActivity
import com.selsaren.alvanex.activity.menu.CompletePublishRestoreKeyActivity
import com.selsaren.alvanex.activity.menu.InquiryListActivity
import com.selsaren.alvanex.activity.menu.ManageCertActivity
import com.selsaren.alvanex.activity.menu.MemberInfoActivity
import com.selsaren.alvanex.activity.menu.ModifyBasicInfoActivity
import com.selsaren.alvanex.activity.menu.MyAlarmActivity
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.activity.menu.PublishRestoreKeyCheckAlvanexActivity
import com.selsaren.alvanex.activity.menu.RecentAuthHistoryActivity
import com.selsaren.alvanex.activity.menu.RegisterDeliveryInfoActivity
import com.selsaren.alvanex.activity.menu.SelectNationActivity
import com.selsaren.alvanex.activity.menu.SetBioAlvanexActivity
import com.selsaren.alvanex.activity.menu.SetNewAlvanexActivity
import com.selsaren.alvanex.activity.menu.UbfCheckAlvanexActivity
import com.selsaren.alvanex.activity.setting.SetLangActivity
import com.selsaren.alvanex.activity.setting.WithdrawalActivity
import com.selsaren.alvanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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
import stubs.server.confirmRestoreMail
import stubs.server.partners

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyAlvanexJobTest {
    /**
     * The PIN every key in fresh() is built from.
     */
    private val pin = "1357"
    private lateinit var account: JsonObject
    /**
     * Kept in plain form so tests can check which key the device copy and the backups open under.
     */
    private lateinit var restoreKey: String

    /**
     * A signed-up account, on the device and on the server: the keys RegisterBioActivity makes from
     * the PIN, stored as it stores them, and kept on the server as PK1-4 keeps them.
     */
    @Before
    fun fresh() {
        Stage.fresh()
        val prefs = App.prefs()
        prefs.prefs.edit().putBoolean("onboarding", true).apply()
        prefs.userCode = "U100"
        // A random 32-character device key; enc() wraps values under it.
        prefs.selsarenKey = randomString(32)
        prefs.email = "minsu@example.com"
        prefs.firstName = "Minsu"
        prefs.lastName = "Kim"
        prefs.nationCode = "KR"
        prefs.nationName = "Korea"
        prefs.accessToken = "access-1"
        prefs.isLoggedIn = true
        val vault = SecretVault.create(pin)
        val restore = RestoreKeyManager("")
        vault.persist(false)
        restoreKey = restore.restoreKey
        // The device keeps the restore key encrypted under the master sp. The PIN-change and
        // restore tests open it that way.
        prefs.restoreKey = AesEncryptor(vault.ctMasterSP).encrypt(restoreKey)
        // The server record holds the vault's ciphertexts under the field names the screens read,
        // plus the restore manager's result.
        account = JsonObject().apply {
            addProperty("email", prefs.email)
            addProperty("selsaren_key", prefs.selsarenKey)
            addProperty("access_token", "access-1")
            addProperty("master_sp", vault.ctMasterSP)
            addProperty("master_key", vault.ctMasterKey)
            addProperty("ubifill_key", vault.ctUbifillKey)
            addProperty("partner_key", vault.ctPartnerKey)
            addProperty("backup_sp", vault.ctBackupWrapped)
            addProperty("restore_key", restore.result)
        }
        // From here on, the screens reach this record through the stub server.
        Stage.server.users["U100"] = account
    }

    private fun key(name: String) = account.get(name).asString

    private fun enc(value: String) = AesEncryptor(App.prefs().selsarenKey).encrypt(value)

    /** A partner signed in with the PIN: its table on the device, its sp on the server. */
    private fun partner(clientId: String) {
        val table = PinCodec()
        // The device stores the partner's shuffled table under the account's partner key. The
        // server gets the PIN encoded with that table, which the PIN-change test recomputes under
        // the new PIN.
        PartnerKeyManager().apply { ctPartnerKey = key("partner_key") }.savePartner(PartnerInfo(clientId, "key-$clientId", table.shuffledTable, ""))
        account.partners().add(clientId, JsonObject().apply { addProperty("reg_dt", System.currentTimeMillis()); addProperty("partner_sp", table.encode(pin)) })
    }

    /** The delivery entries and profile the ubifill key and [pin] open. */
    private fun ubifill(pin: String) = UbifillVault.create(enc(key("ubifill_key"))).load(pin)

    /**
     * The address fields are encrypted under the ubifill secret that the current PIN opens, before
     * the row is stored.
     */
    private fun address(nick: String) = DeliveryInfo(null, nick, "Minsu Kim", "01012345678", "KR", "Korea", "04524", "Sejong-daero 110", "Jung-gu", 1L)
        .apply { encryptFields(UbifillVault.create(enc(key("ubifill_key"))).decryptUbifillCt(pin)) }
        .also { App.database().deliveryInfoDao().insert(it) }

    /** Types [digits] on the PIN pad under [root]. */
    private fun type(root: View, digits: String) {
        val keys = listOf(ViewIds.btn0, ViewIds.btn1, ViewIds.btn2, ViewIds.btn3, ViewIds.btn4, ViewIds.btn5, ViewIds.btn6, ViewIds.btn7, ViewIds.btn8, ViewIds.btn9)
        // A digit's char code minus '0' gives its index: '7' - '0' = 7 selects btn7.
        digits.forEach { root.findViewById<Button>(keys[it - '0']).performClick() }
        Stage.settle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun row(activity: Activity, position: Int): View {
        // Gives the list 200 ms of frames so the row has a bound holder before it is read.
        Stage.frames(activity, 200)
        return activity.findViewById<RecyclerView>(ViewIds.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun hubShowsCountsAndThePushSettingAndOpensEachScreen() {
        partner("C1")
        // The server reports marketing push as on, so the box starts checked.
        account.addProperty("push_mrk_yn", "Y")
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        assertEquals("1", hub.text(ViewIds.tvPartnerCount))
        val push = hub.findViewById<CheckBox>(ViewIds.chkbox_setting_menu_1_1)
        assertTrue(push.isChecked)
        push.performClick()
        Stage.settle()
        assertFalse(push.isChecked)
        // Unchecking writes "N" to the server record.
        assertEquals("N", key("push_mrk_yn"))
        // Each view id maps to the screen its click must start; two ids lead to
        // ManageCertActivity.
        val screens = mapOf(
            ViewIds.withdrawal_layout to WithdrawalActivity::class.java, ViewIds.lang_layout to SetLangActivity::class.java,
            ViewIds.layoutTouchRecentAuth to RecentAuthHistoryActivity::class.java, ViewIds.layoutTouchPartner to MyPartnersActivity::class.java,
            ViewIds.layoutTouchNotice to MyAlarmActivity::class.java, ViewIds.layoutInfoDomestic to UbfCheckAlvanexActivity::class.java,
            ViewIds.layoutChangePwd to CheckChangeAlvanexActivity::class.java, ViewIds.layoutAuthRecoverKey to ManageCertActivity::class.java,
            ViewIds.ivManagerCertSelfArrow to ManageCertActivity::class.java, ViewIds.question_history to InquiryListActivity::class.java
        )
        for ((id, screen) in screens) {
            hub.click(id)
            assertEquals(screen.name, shadowOf(hub).nextStartedActivity.component!!.className)
        }
        hub.click(ViewIds.ivHelpCertSelf)
        // The help icon opens a HelpDialog rather than a screen.
        assertTrue(Stage.dialog() is HelpDialog)
    }

    @Test
    fun pinChangeRewrapsEveryKeyUnderTheNewPinAndTheHubShowsItsDate() {
        partner("C1")
        address("Home")
        fun partnerSp() = account.partners().getAsJsonObject("C1").get("partner_sp").asString
        val oldSp = partnerSp()
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        hub.click(ViewIds.layoutChangePwd)
        val check = Stage.follow(hub, CheckChangeAlvanexActivity::class.java)
        // The old PIN is checked on the first pad.
        type(check.window.decorView, pin)
        val setNew = Stage.follow(check, SetNewAlvanexActivity::class.java)
        // The new PIN is typed twice, entry and then confirmation, into the fragment that is on
        // top at each step.
        type(setNew.supportFragmentManager.fragments.last().requireView(), "2580")
        type(setNew.supportFragmentManager.fragments.last().requireView(), "2580")
        // The new-PIN screen sends the hub an intent flagged changed = true, and delivering it
        // lets the hub refresh.
        val back = shadowOf(setNew).nextStartedActivity
        assertTrue(back.getBooleanExtra("changed", false))
        Stage.controllerOf(hub).newIntent(back)
        Stage.settle()
        // The server holds the sp the new PIN makes, and every key the device keeps opens under it.
        val msp = SecretVault.decryptWithPin(enc(key("master_key")), "2580")
        assertEquals(key("master_sp"), msp)
        assertEquals(restoreKey, AesDecryptor(msp).decrypt(App.prefs().restoreKey))
        assertEquals("Home", ubifill("2580").items!!.single().nick)
        val table = AesDecryptor(key("partner_key")).decrypt(App.database().partnerInfoDao().getAll().single().ct)
        assertNotEquals(oldSp, partnerSp())
        // The partner's server value is new and equals the same table encoding "2580".
        assertEquals(partnerSp(), PinCodec(table).encode("2580"))
        // The hub shows the server's pwd_upd_dt in this format after its label.
        val date = DateFormat.format("yyyy.MM.dd. HH:mm:ss", account.get("pwd_upd_dt").asLong)
        assertEquals(hub.getString(R.string.mypassikey_menu_latest_time) + " " + date, hub.text(ViewIds.tvLastChangedPwd))
    }

    @Test
    fun biometricsTurnOnThroughThePromptConfirmEachPinPadAndTurnOffAgain() {
        partner("C1")
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        // The biometric manager reports that it can authenticate, so turning biometrics on is not
        // refused.
        Shadow.extract<ShadowBiometricManager>(hub.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val box = hub.findViewById<CheckBox>(ViewIds.chkboxUseBioAuth)
        // Checking the box asks first; after OK comes the PIN, then a successful prompt, and the
        // result goes back to the hub.
        fun turnOn() {
            box.performClick()
            Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
            val on = Stage.follow(hub, SetBioAlvanexActivity::class.java)
            type(on.window.decorView, pin)
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            Stage.settle()
            Stage.returnResult(on, hub)
        }
        /** Opens [pad], whose prompt opens once its push is in, and passes it with the fingerprint. */
        fun fingerprint(pad: Class<out Activity>, intent: android.content.Intent? = null) = Stage.launch(pad, intent).also {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            Stage.settle()
        }
        turnOn()
        assertTrue(box.isChecked)
        // The device's bio copy of the master sp opens under the bio keys the server now holds.
        val bioSp = AesDecryptor(key("bio_push_key")).decrypt(App.prefs().bioMasterSp)
        assertEquals(key("master_sp"), AesDecryptor(key("bio_key")).decrypt(bioSp))
        // The partner row also gets a non-empty bio value.
        assertTrue(App.database().partnerInfoDao().getAll().single().bio!!.isNotEmpty())
        // Each pad, passed with the fingerprint, goes on to the screen paired with it.
        for ((pad, next) in listOf(PublishRestoreKeyCheckAlvanexActivity::class.java to AuthRestoreMailActivity::class.java,
                CheckChangeAlvanexActivity::class.java to SetNewAlvanexActivity::class.java, UbfCheckAlvanexActivity::class.java to MemberInfoActivity::class.java)) {
            assertEquals(next.name, shadowOf(fingerprint(pad)).nextStartedActivity.component!!.className)
        }
        // One PK12Master001 request per pad, three in all.
        assertEquals(3, Stage.requests("/process/PK12Master001").size)
        box.performClick()
        // Turning off goes straight to the PIN pad, with no question first.
        val off = Stage.follow(hub, SetBioAlvanexActivity::class.java)
        type(off.window.decorView, pin)
        Stage.returnResult(off, hub)
        assertFalse(box.isChecked || App.prefs().bioEnabled)
        assertNull(account.get("bio_key"))
        // Turning off clears the server's bio key, the device's bio copy and the partner's bio
        // value.
        assertEquals("", App.prefs().bioMasterSp)
        assertEquals("", App.database().partnerInfoDao().getAll().single().bio)
        // On again, the withdrawal is confirmed with the fingerprint too.
        turnOn()
        // Once biometrics are back on, the withdrawal pad passes with the fingerprint and the
        // account leaves the server.
        fingerprint(CheckWithdrawalActivity::class.java, android.content.Intent().putExtra("revoked_cd", "2"))
        assertFalse(Stage.server.users.containsKey("U100"))
    }

    @Test
    fun aRequestThatRanOutOnAPinPadSaysSoAndTheUserAsksForANewOne() {
        // One base intent for the biometrics screen; its action decides between turning on and
        // turning off.
        val bio = android.content.Intent(App.getInstance(), SetBioAlvanexActivity::class.java)
        val pads = listOf(
            Triple(PublishRestoreKeyCheckAlvanexActivity::class.java, null, "PK14Master002"), Triple(CheckChangeAlvanexActivity::class.java, null, "PK7Master002"),
            Triple(UbfCheckAlvanexActivity::class.java, null, "PK16Master002"), Triple(CheckWithdrawalActivity::class.java, android.content.Intent().putExtra("revoked_cd", "2"), "PK19Master002"),
            // Bio on is checked by PK11-3 first.
            Triple(SetBioAlvanexActivity::class.java, android.content.Intent(bio).setAction("Action_SetBioAlvanexActivity_ACTIVATION"), "PK11Master003"),
            Triple(SetBioAlvanexActivity::class.java, android.content.Intent(bio).setAction("Action_SetBioAlvanexActivity_DEACTIVATION"), "PK11Master002"))
        // For each pad, its check fails as run out; the screen stays open, and the recertify
        // button asks the matching push route once more and then goes away.
        for ((screen, intent, checkRoute) in pads) {
            // The check answers that the request has run out; its PKx-1 hands out a new push.
            Stage.server.failures["/process/$checkRoute"] = "0101" to "This request is no longer valid"
            // The push route is the check route with its last character set to "1":
            // "PK14Master002" gives "/process/PK14Master001".
            val pushRoute = "/process/" + checkRoute.dropLast(1) + "1"
            val check = Stage.launch(screen, intent)
            type(check.window.decorView, pin)
            assertFalse(check.isFinishing)
            val pushes = Stage.requests(pushRoute).size
            check.click(ViewIds.recertification)
            Stage.settle()
            assertEquals(pushes + 1, Stage.requests(pushRoute).size)
            assertNull(check.findViewById<View>(ViewIds.recertification))
            Stage.server.failures.clear()
        }
    }

    @Test
    fun restoreKeyIsIssuedAfterThePinAndTheMailAndKept() {
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        hub.click(ViewIds.layoutAuthRecoverKey)
        val cert = Stage.follow(hub, ManageCertActivity::class.java)
        cert.click(ViewIds.layoutRepublish)
        val check = Stage.follow(cert, PublishRestoreKeyCheckAlvanexActivity::class.java)
        type(check.window.decorView, pin)
        // In a zone half an hour off the hour, too, the mail's window reads five minutes.
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"))
        val mail = Stage.follow(check, AuthRestoreMailActivity::class.java)
        java.util.TimeZone.setDefault(zone)
        assertEquals(mail.getString(R.string.publish_restore_email_available_time) + " 5:00", mail.text(ViewIds.tvValidTime))
        mail.findViewById<EditText>(ViewIds.etEmail).setText("minsu@example.com")
        mail.click(ViewIds.btnSendEmail)
        Stage.settle()
        // The server marks the mail as confirmed before Next is pressed.
        Stage.server.confirmRestoreMail("U100")
        mail.click(ViewIds.btnNext)
        Stage.settle()
        val done = Stage.follow(mail, CompletePublishRestoreKeyActivity::class.java)
        assertEquals("minsu@example.com", done.text(ViewIds.tvCompleteEmail))
        // The server has the new key and a backup under it; the device keeps the key under the master sp, and its date.
        val issued = RestoreKeyManager(key("restore_key"))
        assertTrue(issued.isValid())
        assertNotEquals(restoreKey, issued.restoreKey)
        // The device copy, opened with the master sp, is the new key.
        assertEquals(issued.restoreKey, AesDecryptor(key("master_sp")).decrypt(App.prefs().restoreKey))
        // The server's backup opens under the new key and names user U100.
        assertEquals("U100", Gson().fromJson(AesDecryptor(issued.restoreKey).decrypt(key("backup_data")), BackupData::class.java).userCode)
        assertTrue(App.prefs().prefs.getLong("restorekey_changed_millis", 0) > 0)
    }

    @Test
    fun memberInfoShowsTheProfileAndAddsEditsAndDeletesDeliveryAddresses() {
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        hub.click(ViewIds.layoutInfoDomestic)
        val check = Stage.follow(hub, UbfCheckAlvanexActivity::class.java)
        type(check.window.decorView, pin)
        val info = Stage.follow(check, MemberInfoActivity::class.java)
        assertEquals("minsu@example.com", info.text(ViewIds.tvEmail))
        // The ubifill secret, used to open each backed-up address.
        val sp = UbifillVault.create(enc(key("ubifill_key"))).decryptUbifillCt(pin)
        // Opens the server's backup with the original restore key, which this test never reissues,
        // and returns the nicknames of its addresses.
        fun backedUp() = Gson().fromJson(AesDecryptor(restoreKey).decrypt(key("backup_data")), BackupData::class.java)
            .ubifill!!.items!!.map { it.apply { decryptFields(sp) }.nick }
        // Add, with a nation picked from the list.
        row(info, 0).performClick()
        // Row 0 of the member info list opens an empty address form.
        val add = Stage.follow(info, RegisterDeliveryInfoActivity::class.java)
        for ((id, value) in mapOf(ViewIds.etDeliveryNick to "Home", ViewIds.etName to "Minsu Kim", ViewIds.etTell to "01012345678",
                ViewIds.etZipcode to "75001", ViewIds.etAddr1 to "1 Rue de Rivoli", ViewIds.etAddr2 to "Apt 2")) {
            add.findViewById<EditText>(id).setText(value)
        }
        add.click(ViewIds.layoutNation)
        val nations = Stage.follow(add, SelectNationActivity::class.java)
        val list = nations.findViewById<RecyclerView>(ViewIds.recyclerView).adapter as NationAdapter
        // The nation list mixes row types; rows that are not NationInfo give null and never match,
        // so the index found is France's.
        row(nations, list.items.indexOfFirst { (it as? NationListResponse.NationInfo)?.nationCode == "FR" }).performClick()
        Stage.returnResult(nations, add)
        add.click(ViewIds.btnModify)
        Stage.settle()
        Stage.returnResult(add, info)
        // Saving the address also updates the server backup.
        assertEquals(listOf("Home"), backedUp())
        val adapter = info.findViewById<RecyclerView>(ViewIds.recyclerView).adapter as DeliveryAdapter
        assertEquals("France", adapter.items.single().nationName)
        // Edit.
        row(info, 0).findViewById<View>(ViewIds.imgModify).performClick()
        // The edit icon opens the same form, filled in.
        val edit = Stage.follow(info, RegisterDeliveryInfoActivity::class.java)
        edit.findViewById<EditText>(ViewIds.etDeliveryNick).setText("Office")
        edit.click(ViewIds.btnModify)
        Stage.settle()
        Stage.returnResult(edit, info)
        assertEquals(listOf("Office"), backedUp())
        assertEquals("Office", adapter.items.single().nick)
        // Delete: on the device only.
        row(info, 0).findViewById<View>(ViewIds.imgDelete).performClick()
        // After the delete, only the local table is checked; the backup is not.
        Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
        // The confirmed delete empties the device's address table.
        assertTrue(App.database().deliveryInfoDao().getAll().isEmpty())
        // The profile.
        info.click(ViewIds.imgEdit)
        // The edit icon opens the profile form.
        val profile = Stage.follow(info, ModifyBasicInfoActivity::class.java)
        profile.findViewById<EditText>(ViewIds.etFirstName).setText("Jisu")
        profile.click(ViewIds.btnModify)
        // The profile change asks for confirmation before it is saved.
        Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
        Stage.settle()
        Stage.returnResult(profile, info)
        assertEquals("Jisu", info.text(ViewIds.tvFirstName))
    }

    @Test
    fun aWrongOldPinAndAnEmptyAddressFieldAreRefused() {
        val hub = Stage.launch(MyAlvanexActivity::class.java)
        hub.click(ViewIds.layoutChangePwd)
        val check = Stage.follow(hub, CheckChangeAlvanexActivity::class.java)
        val sp = key("master_sp")
        type(check.window.decorView, "2468")
        // The error line is pinpad_error_2 filled with "1".
        assertEquals(String.format(check.getString(R.string.pinpad_error_2), "1"), check.text(ViewIds.tvInfoBig))
        assertNull(shadowOf(check).nextStartedActivity)
        // A wrong PIN starts no screen and leaves the server's master sp untouched.
        assertEquals(sp, key("master_sp"))
        // The address form names the first empty field and sends nothing.
        val form = Stage.launch(RegisterDeliveryInfoActivity::class.java, android.content.Intent(hub, RegisterDeliveryInfoActivity::class.java)
            .putExtra("msp", sp).putExtra("master_token", "t").putExtra("ubifill_sp", "s"))
        // Nickname, name and phone are filled and the zip code is left empty, so zip code is the
        // first empty field.
        for (id in listOf(ViewIds.etDeliveryNick, ViewIds.etName)) form.findViewById<EditText>(id).setText("Minsu")
        form.findViewById<EditText>(ViewIds.etTell).setText("01012345678")
        form.click(ViewIds.btnModify)
        assertEquals(form.getString(R.string.alert_input_zipcode), Stage.dialog()!!.findViewById<TextView>(ViewIds.tvMessage).text.toString())
        // No address save request was sent.
        assertTrue(Stage.requests("/process/PK8Master001").isEmpty())
    }

    @Test
    fun aPinRecheckClosedFromTheAddressFormLeavesForTheMainScreen() {
        // The server holds no token from a PIN check, so the backup asks for the alvanex again.
        val form = Stage.launch(RegisterDeliveryInfoActivity::class.java, android.content.Intent(App.getInstance(), RegisterDeliveryInfoActivity::class.java)
            .putExtra("msp", key("master_sp")).putExtra("master_token", enc("stale")).putExtra("ubifill_sp", randomString(32)))
        // Every field is filled, so the form gets past its checks and tries the backup.
        for (id in listOf(ViewIds.etDeliveryNick, ViewIds.etName, ViewIds.etTell, ViewIds.etZipcode, ViewIds.etAddr1, ViewIds.etAddr2)) {
            form.findViewById<EditText>(id).setText("1234567")
        }
        form.click(ViewIds.btnModify)
        Stage.settle()
        val recheck = Stage.follow(form, UbfCheckAlvanexActivity::class.java)
        // The recheck screen is opened with this code in check_passsikey.
        assertEquals(51, recheck.intent.getIntExtra("check_passsikey", 0))
        recheck.click(ViewIds.imgClose)
        Stage.returnResult(recheck, form)
        // Closing the recheck and returning its result makes the form start the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }
}
