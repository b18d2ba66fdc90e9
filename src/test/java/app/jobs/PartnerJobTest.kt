/*
 * Robolectric tests that drive partner sign-in, partner registration, QR sign-in and the partner
 * catalogue screens against the stub server held by Stage. Each test begins from a fresh stage and
 * a signed-up user. The local prefs and the server's record of that user are built together, so
 * the app's keys and the server's stored ciphertexts match. Tests then launch activities, tap
 * views, wait on Stage until requests or dialogs appear, and check three things: what the user
 * saw, the URL handed back to the partner, and what the stub server recorded.
 */
package app.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.MainInfoResponse
import app.crypto.PartnerKeyManager
import app.crypto.PinCodec
import app.crypto.RandomText
import app.crypto.SecretVault
import app.data.info.PartnerInfo
import app.resources.ids.ViewIds
import app.ui.list.MainAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.ShareActivity
import com.selsaren.alvanex.activity.login.ZalvaNoAlvanexActivity
import com.selsaren.alvanex.activity.main.BrandDetailActivity
import com.selsaren.alvanex.activity.main.CategoryActivity
import com.selsaren.alvanex.activity.main.CategorySearchActivity
import com.selsaren.alvanex.activity.main.CheckRegistPartnerAlvanexActivity
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment
import com.selsaren.alvanex.fragment.main.RegisterPartnerFragment
import java.util.UUID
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.server.TELECOM_ECHO
import stubs.server.partnerAsksSignIn
import stubs.server.list
import stubs.server.partners

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PartnerJobTest {
    /**
     * The one PIN used throughout: it builds the vault, it is encoded into each joined partner's
     * server-side secret, and it is what the tests type, so a correct entry matches both sides.
     */
    private val pin = "2580"
    /**
     * The stub server's user record; the same JsonObject sits in Stage.server.users. Tests that
     * add partners, bio keys or sign-in history change what the server serves.
     */
    private lateinit var account: JsonObject

    @Before
    fun fresh() {
        // Must run before signedUp, so the new user's prefs and server record are written onto the
        // reset stage rather than one left by an earlier test.
        Stage.fresh()
        account = signedUp()
    }

    /** A user signed up with [pin], as the sign-up (PK1Master004) leaves the app and the server. */
    private fun signedUp(): JsonObject {
        val prefs = App.prefs()
        // The vault's ciphertexts are all derived from the PIN and are copied into the server
        // record below, so the server and the device hold matching secrets.
        val vault = SecretVault.create(pin)
        prefs.selsarenKey = RandomText.randomKey()
        // Strips the dashes from a random UUID and keeps 16 hex characters, e.g.
        // 123e4567-e89b-12d3-… becomes 123e4567e89b12d3.
        prefs.userCode = UUID.randomUUID().toString().replace("-", "").take(16)
        prefs.email = "minsu@example.com"
        prefs.firstName = "Minsu"
        prefs.lastName = "Kim"
        prefs.nationCode = "KR"
        prefs.nationName = "Korea"
        vault.persist(false)
        // The restore key is a random key encrypted with the vault's master SP ciphertext as the
        // AES key, so it can only be read back with that same value.
        prefs.restoreKey = RandomText.AesEncryptor(vault.ctMasterSP).encrypt(RandomText.randomKey())
        prefs.isLoggedIn = true
        // Writes the onboarding flag straight into the backing SharedPreferences instead of
        // through a typed property.
        prefs.prefs.edit().putBoolean("onboarding", true).apply()
        return JsonObject().apply {
            addProperty("email", prefs.email)
            addProperty("selsaren_key", prefs.selsarenKey)
            addProperty("master_sp", vault.ctMasterSP)
            addProperty("master_key", vault.ctMasterKey)
            addProperty("ubifill_key", vault.ctUbifillKey)
            addProperty("partner_key", vault.ctPartnerKey)
            addProperty("access_token", UUID.randomUUID().toString())
            // Registers the record under the user code; because `this` is stored, the returned
            // object and the server's entry are one and the same.
            Stage.server.users[prefs.userCode] = this
        }
    }

    /** The user registered with [clientId] earlier: the partner's key in Room, and the server's side of it. */
    private fun joined(clientId: String) {
        // A fresh 32-character partner key. Locally it is saved with the codec's shuffled table;
        // on the server it is paired with the PIN encoded by that same codec, so the pin pad's
        // encoding agrees with the server.
        val key = RandomText.randomString(32)
        val codec = PinCodec()
        // ctPartnerKey must be set before savePartner; the same pattern appears before
        // reencryptPartners and findPartner below.
        PartnerKeyManager().apply { ctPartnerKey = account.get("partner_key").asString }
            .savePartner(PartnerInfo(clientId, key, codec.shuffledTable, null))
        account.partners().add(clientId, JsonObject().apply {
            addProperty("reg_dt", System.currentTimeMillis()); addProperty("partner_key", key); addProperty("partner_sp", codec.encode(pin))
        })
    }

    private fun typePin(screen: View, digits: String) {
        val keys = listOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)
        // `it - '0'` turns a digit character into its key index, e.g. '5' presses btn5. A
        // non-digit character would index outside the list.
        digits.forEach { screen.findViewById<View>(keys[it - '0']).performClick() }
        Stage.settle()
    }

    /**
     * Throws when no dialog is showing, so call it only after the step that opens one.
     */
    private fun message() = Stage.dialog()!!.findViewById<TextView>(ViewIds.tvMessage).text.toString()

    private fun okDialog() = Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()

    /**
     * Only the rows currently laid out as children, not every adapter item; rows scrolled off
     * screen are missed.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /** Opens the partner's sign-in link for a partner the user has not registered with, and agrees to its compulsory terms. */
    private fun openRegistration(link: String): ZalvaNoAlvanexActivity {
        // Uses the in-app page-move action with the link as data; ticking the compulsory box lets
        // the following register tap go ahead.
        val signIn = Stage.launch(ZalvaNoAlvanexActivity::class.java, Intent("com.selsaren.alvanex.pagemove", Uri.parse(link)))
        signIn.findViewById<View>(R.id.chkboxCompulsory).performClick()
        return signIn
    }

    @Test
    fun partnerLinkThroughShareSignsInWithThePinAndAnswersThePartner() {
        joined("mall-one")
        val token = Stage.server.partnerAsksSignIn("mall-one")
        val main = Stage.launch(MainActivity::class.java)
        // Carries the partner's client id, the server-issued request token, a state token and the
        // scheme the result is returned to.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("alvanex://application?client_id=mall-one&req_token=$token&stat_token=st-1&return_scheme=mallone"))
        // Checks that the manifest routes this VIEW link to ShareActivity before the test launches
        // it directly.
        assertEquals(ShareActivity::class.java.name, main.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Stage.launch(ShareActivity::class.java, link)
        // The home screen takes the link from ShareActivity and opens it as an inner page.
        Stage.controllerOf(main).newIntent(shadowOf(main).nextStartedActivity)
        // After the forwarded intent reaches the home screen, the next activity it starts is the
        // inner sign-in page.
        val page = shadowOf(main).nextStartedActivity
        assertEquals(ZalvaNoAlvanexActivity::class.java.name, main.packageManager.resolveActivity(page, 0)!!.activityInfo.name)
        val signIn = Stage.launch(ZalvaNoAlvanexActivity::class.java, page)
        // The sign-in screen is ready for the PIN only after its echo request has reached the
        // server; the extra 500 ms lets the pad settle before the taps.
        Stage.until { Stage.requests(TELECOM_ECHO).isNotEmpty() }
        Stage.settle(500)
        typePin(signIn.window.decorView, pin)
        Stage.snap(signIn, "partner-signin-done")
        assertEquals(signIn.getString(R.string.alliance_login_cert_complete_desc_01), message())
        okDialog()
        assertTrue(signIn.isFinishing)
        // The result goes back on the partner's return scheme with code 0000 and both tokens
        // echoed unchanged.
        assertEquals("mallone://result?result_code=0000&req_token=$token&stat_token=st-1", shadowOf(signIn).nextStartedActivity.data.toString())
        assertEquals(App.prefs().userCode, Stage.server.partnerSignIns[token]!!.get("approved_by").asString)
        // After sign-in, the prefs hold the access token from the server record.
        assertEquals(account.get("access_token").asString, App.prefs().accessToken)
    }

    @Test
    fun aPartnerSignInIsConfirmedWithTheFingerprint() {
        joined("mall-one")
        // Biometrics on, as PK11-2 leaves the device (SetBioEnableObserver) and the server.
        val bio = SecretVault.create(null)
        val enc = RandomText.AesEncryptor(App.prefs().selsarenKey)
        PartnerKeyManager().apply { ctPartnerKey = account.get("partner_key").asString }.reencryptPartners(account.get("master_sp").asString, pin)
        bio.writeBioKeys(account.get("master_sp").asString, enc.encrypt(bio.bioKey), enc.encrypt(bio.bioPushKey), bio.bioRsaKey.second)
        App.prefs().bioEnabled = true
        account.addProperty("bio_public_key", bio.bioRsaKey.first)
        account.addProperty("bio_push_key", bio.bioPushKey)
        account.addProperty("bio_key", bio.bioKey)
        val token = Stage.server.partnerAsksSignIn("mall-one")
        val signIn = Stage.launch(ZalvaNoAlvanexActivity::class.java, Intent("com.selsaren.alvanex.pagemove", Uri.parse("alvanex://application?client_id=mall-one&req_token=$token&stat_token=st-3&return_scheme=mallone")))
        // Set on the activity's own BiometricManager after launch, so the prompt is offered rather
        // than the pin pad.
        Shadow.extract<ShadowBiometricManager>(signIn.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        Stage.until { Stage.requests(TELECOM_ECHO).isNotEmpty() }
        Stage.settle(500)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Stage.settle()
        assertEquals(signIn.getString(R.string.alliance_login_cert_complete_desc_01), message())
        // A fingerprint sign-in must reach each of these two endpoints exactly once.
        assertEquals(listOf(1, 1), listOf("/process/PK12Master001", "/process/PK4Master003").map { Stage.requests(it).size })
        assertEquals(App.prefs().userCode, Stage.server.partnerSignIns[token]!!.get("approved_by").asString)
    }

    @Test
    fun registeringWithAPartnerKeepsItsKeyHandsItTheAgreedDataAndSignsIn() {
        val token = Stage.server.partnerAsksSignIn("mall-one")
        val signIn = Stage.launch(ZalvaNoAlvanexActivity::class.java, Intent("com.selsaren.alvanex.pagemove", Uri.parse("alvanex://application?client_id=mall-one&req_token=$token&stat_token=st-2&return_scheme=mallone")))
        val terms = signIn.supportFragmentManager.findFragmentById(R.id.fragment) as RegisterPartnerFragment
        // drop(1) skips the first compulsory entry; the rest and the optional list are matched by
        // display name and order.
        assertEquals(listOf("E-mail", "First name"), terms.ubfInfoList.drop(1).map { it.commNm })
        assertEquals(listOf("Last name", "Country"), terms.optionalUbfInfoList.map { it.commNm })
        // Registering before the compulsory terms are ticked must be refused with the join error
        // dialog.
        signIn.findViewById<View>(R.id.tvRegister).performClick()
        assertEquals(signIn.getString(R.string.alliance_join_error_popup_01), message())
        okDialog()
        signIn.findViewById<View>(R.id.chkboxCompulsory).performClick()
        signIn.findViewById<RecyclerView>(R.id.OptionalList).rows().map { it.findViewById<CheckBox>(R.id.optionalName) }
            .first { it.text == "Country" }.performClick()
        signIn.findViewById<View>(R.id.tvRegister).performClick()
        Stage.settle()
        val pinPad = signIn.supportFragmentManager.findFragmentById(R.id.fragment) as CheckRegistPartnerAlvanexFragment
        // The pin pad accepts the PIN only once its encrypted info has arrived, so typing earlier
        // would not be checked.
        Stage.until { pinPad.encryptedInfo != null }
        typePin(pinPad.requireView(), pin)
        Stage.until { Stage.dialog() != null }
        assertEquals(signIn.getString(R.string.alliance_login_cert_complete_desc_01), message())
        okDialog()
        assertEquals("mallone://result?result_code=0000&req_token=$token&stat_token=st-2", shadowOf(signIn).nextStartedActivity.data.toString())
        // The partner's key is kept in Room under the user's partner key; the partner has the agreed fields only.
        val joined = account.getAsJsonObject("partners").getAsJsonObject("mall-one")
        // Reading the partner back through the user's partner key proves the stored key matches
        // the one the server gave the partner.
        val kept = PartnerKeyManager().apply { ctPartnerKey = account.get("partner_key").asString }.findPartner("mall-one")!!
        assertEquals(joined.get("partner_key").asString, kept.key)
        val ubifill = joined.get("ubifill").asString
        // Each expected key/value pair must appear verbatim in the serialized data handed to the
        // partner; two of the five must carry empty values.
        for (field in listOf("\"10\":\"minsu@example.com\"", "\"22\":\"Minsu\"", "\"15\":\"KR\"", "\"21\":\"\"", "\"16\":\"\"")) {
            assertTrue(ubifill, ubifill.contains(field))
        }
        assertEquals(App.prefs().userCode, Stage.server.partnerSignIns[token]!!.get("approved_by").asString)
    }

    @Test
    fun aQrCodeFromTheHeaderSignsInToTheServiceWithThePin() {
        // A request with no client id yields a bare code, as a QR code shows.
        val code = Stage.server.partnerAsksSignIn(null)
        val main = Stage.launch(MainActivity::class.java)
        // Camera permission is granted before the header QR tap, so the scanner opens instead of a
        // permission request.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(ViewIds.imgHeaderQr).performClick()
        val qr = Stage.follow(main, QrAuthCodeActivity::class.java)
        // The code is scanned in upper case, yet at the end the server's entry is found under the
        // original code.
        qr.scanFragment!!.handleResult(Result(code.uppercase(), null, null, BarcodeFormat.QR_CODE))
        Stage.settle()
        assertTrue(qr.isFinishing)
        val signIn = Stage.follow(qr, ZalvaNoAlvanexActivity::class.java)
        Stage.until { Stage.requests(TELECOM_ECHO).isNotEmpty() }
        Stage.settle(500)
        typePin(signIn.window.decorView, pin)
        okDialog()
        assertTrue(signIn.isFinishing)
        assertEquals(1, Stage.requests("/process/PK18Master003").size)
        assertEquals(App.prefs().userCode, Stage.server.partnerSignIns[code]!!.get("approved_by").asString)
    }

    @Test
    fun brandPageAndACategoryListSortedFilteredPagedAndSearched() {
        val main = Stage.launch(MainActivity::class.java)
        val home = main.findViewById<RecyclerView>(ViewIds.recyclerView)
        // Finds the first partner image row and scrolls to it, so its view holder is bound before
        // the tap.
        val first = main.mainAdapter.items.indexOfFirst { it.type == main.mainAdapter.TYPE_PARTNER_IMAGE }
        home.scrollToPosition(first)
        Stage.settle(300)
        (home.findViewHolderForAdapterPosition(first) as MainAdapter.PartnerImageHolder).partnerImage.performClick()
        val brand = Stage.follow(main, BrandDetailActivity::class.java)
        assertEquals("Mall One", brand.findViewById<TextView>(ViewIds.tv_title).text.toString())
        assertEquals("Free delivery over 30,000\n5% off the first order", brand.findViewById<TextView>(ViewIds.tv_benefit).text.toString())
        assertEquals("Shop now", brand.findViewById<TextView>(ViewIds.btnGo).text.toString())

        val shopping = Gson().fromJson(Stage.server.data.getAsJsonArray("categories")[0], MainInfoResponse.Category::class.java)
        val category = Stage.launch(CategoryActivity::class.java, Intent(main, CategoryActivity::class.java).putExtra("category_data", shopping))
        fun names() = category.categoryAdapter.items.map { it.serviceName }
        assertEquals("Shopping", category.findViewById<TextView>(ViewIds.categoryTitle).text.toString())
        // The first page holds 20 entries; after the retried page loads there are 22.
        assertEquals(20, names().size)
        val scroll = category.findViewById<NestedScrollView>(ViewIds.nestedScrollView)
        // Page 2 fails once; the next two bottoms before it arrives ask for it once more.
        Stage.server.failures["/api/partner/getPartnerInfo"] = "9001" to "Try again later"
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        Stage.settle()
        okDialog()
        Stage.server.failures.clear()
        val asked = Stage.requests("/api/partner/getPartnerInfo").size
        // Two more trips to the bottom while page 2 is loading must send only one new request, not
        // two.
        repeat(2) { scroll.scrollTo(0, 0); scroll.scrollTo(0, scroll.getChildAt(0).height) }
        Stage.settle()
        assertEquals(asked + 1, Stage.requests("/api/partner/getPartnerInfo").size)
        assertEquals(22, names().size)

        // The most used first: the user's sign-ins.
        for ((id, times) in listOf("tech-hub" to 3, "mall-one" to 2, "style-street" to 1)) repeat(times) {
            account.list("auths").add(JsonObject().apply { addProperty("client_id", id); addProperty("auth_dt", System.currentTimeMillis()) })
        }
        category.findViewById<View>(ViewIds.partnerFilter).performClick()
        shadowOf(category.application).latestPopupWindow.contentView.findViewById<View>(R.id.filterPopular).performClick()
        Stage.settle()
        assertEquals(listOf("Tech Hub", "Mall One", "Style Street"), names().take(3))

        category.findViewById<View>(ViewIds.partnerCountry).performClick()
        Stage.settle(300)
        Stage.dialog()!!.findViewById<RecyclerView>(ViewIds.countryRecyclerView).rows()
            .first { it.findViewById<TextView>(R.id.tvCountry).text == "Korea" }.performClick()
        Stage.settle()
        // With the country filter, only the nine partners for that country remain, in alphabetical
        // order.
        assertEquals(listOf("Art Attic", "Book Nook", "Coffee Corner", "Garden Gate", "Gift Grove", "Mall One", "Paper Trail", "Shoe Box", "Style Street"), names())

        category.findViewById<View>(ViewIds.searchIcon).performClick()
        val search = Stage.follow(category, CategorySearchActivity::class.java)
        search.findViewById<EditText>(ViewIds.etSearch).setText("corner")
        search.findViewById<View>(ViewIds.imgSearch).performClick()
        Stage.settle()
        val found = search.findViewById<RecyclerView>(ViewIds.recyclerViewResult)
        assertEquals(View.VISIBLE, found.visibility)
        // The search finds both names containing "corner" regardless of case, and the result list
        // is shown.
        assertEquals(listOf("Coffee Corner", "Kitchen Corner"), (found.adapter as app.ui.list.CategoryAdapter).items.map { it.serviceName })
    }

    @Test
    fun aWrongPinIsCountedOnThePinPadAndAWrongCodeIsRefused() {
        // Not registered with mall-one, so the registration screen appears; its terms are accepted
        // before registering.
        val signIn = openRegistration("alvanex://web?client_id=mall-one&req_token=${Stage.server.partnerAsksSignIn("mall-one")}")
        signIn.findViewById<View>(R.id.tvRegister).performClick()
        Stage.settle()
        val pinPad = signIn.supportFragmentManager.findFragmentById(R.id.fragment) as CheckRegistPartnerAlvanexFragment
        Stage.until { pinPad.encryptedInfo != null }
        typePin(pinPad.requireView(), "1111")
        // A wrong PIN shows the error with a count of 1, leaves the pad incomplete, and raises the
        // server's master fail count to 1.
        assertEquals(signIn.getString(R.string.pinpad_error_2, "1"), pinPad.requireView().findViewById<TextView>(R.id.tvInfoBig).text.toString())
        assertFalse(pinPad.isPinComplete())
        assertEquals(1, account.get("master_fail_cnt").asInt)

        val qr = Stage.launch(QrAuthCodeActivity::class.java, Intent().putExtra("qr_scan_type", "qr_scan_type_auth"))
        val field = qr.findViewById<EditText>(ViewIds.etAuthCode)
        field.setText("0123456789abcdef")
        // Pressing Enter submits the typed code; an unknown code gets an error dialog and the QR
        // screen stays open.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        Stage.settle()
        assertEquals("This code is not valid. Check it and try again.", message())
        assertFalse(qr.isFinishing)

        // The registration pad opened with no partner closes at once, as cancelled.
        val bare = Stage.launch(CheckRegistPartnerAlvanexActivity::class.java)
        assertTrue(bare.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bare).resultCode)
    }
}
