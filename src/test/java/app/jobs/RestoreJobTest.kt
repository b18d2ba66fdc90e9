/*
 * Exercises restoring an account onto a new device, the screens the server's lock answers lead to,
 * and PIN checks against an expired session or a locked account. Account builds a signed-up user
 * on the device, in prefs and the database, and also as a JSON record it stores in
 * Stage.server.users under the user code. newDevice then wipes the device side, so only the
 * server's record is left. Tests click views by id, follow started screens with Stage.follow, and
 * hand results back with Stage.returnResult, pausing and resuming the calling screen around QR and
 * PIN screens. Server answers change through the record's fields and Stage.server.failures, which
 * noFailures clears after each test.
 */
package app.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.api.model.BackupData
import app.core.LockEvent
import app.crypto.BackupCrypto
import app.crypto.PinCodec
import app.crypto.RandomText
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.crypto.SecretVault
import app.data.info.PartnerInfo
import app.resources.ids.ViewIds
import app.restore.RestoreKeyManager
import app.ui.dialog.RestoreKeyHelpDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.login.CheckAlvanexActivity
import com.selsaren.alvanex.activity.login.ZalvaNoAlvanexActivity
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity
import com.selsaren.alvanex.activity.menu.CheckChangeAlvanexActivity
import com.selsaren.alvanex.activity.menu.CheckWithdrawalActivity
import com.selsaren.alvanex.activity.register.AccountLockActivity
import com.selsaren.alvanex.activity.register.CheckPinActivity
import com.selsaren.alvanex.activity.register.PermanentSuspensionActivity
import com.selsaren.alvanex.activity.register.QrScanActivity
import com.selsaren.alvanex.activity.register.RestoreDataActivity
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.activity.register.UnserviceInfoActivity
import com.selsaren.alvanex.app.R
import org.junit.After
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
import stubs.server.partnerAsksSignIn

/**
 * Native graphics and a fixed 360x640dp xhdpi screen give the Stage.snap calls in these tests a
 * real rendering at a set size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RestoreJobTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    /**
     * A user signed up on this device as RegisterBioActivity.finishRegister leaves it, with one
     * partner, and the server's record of the account: the keys sign-up sends it and the backup
     * as the app makes it (BackupCrypto.makeBackupData, sent by PK14-4).
     */
    private class Account(val pin: String) {
        // nanoTime gives each Account its own email and user code, so one account's record can't
        // answer for another.
        val email = "user${System.nanoTime()}@mail.example"
        val vault: SecretVault = SecretVault.create(pin)
        val keys = RestoreKeyManager("")
        // The server's copy of the account. Tests later add fields to it, such as fail counts,
        // lock state, and bio keys, to change what the server answers.
        val record = JsonObject()

        init {
            val prefs = App.prefs()
            prefs.userCode = "U${System.nanoTime()}"
            prefs.selsarenKey = RandomText.randomString(32)
            prefs.email = email
            prefs.nationCode = "KR"
            prefs.nationName = "Korea"
            prefs.firstName = "Minsu"
            prefs.lastName = "Kim"
            // Stores the vault without bio keys. The fingerprint test calls persist(true) to add
            // them.
            vault.persist(false)
            // The restore key is kept on the device encrypted under the master sp, the same form
            // checked again after a restore.
            prefs.restoreKey = AesEncryptor(vault.ctMasterSP).encrypt(keys.restoreKey)
            prefs.isLoggedIn = true
            // The partner's PIN table is a shuffled PinCodec table, encrypted under the partner
            // key before it goes into the row.
            val table = AesEncryptor(vault.ctPartnerKey).encrypt(PinCodec().shuffledTable)
            App.database().partnerInfoDao().insert(PartnerInfo("101", RandomText.randomString(32), table, ""))
            record.addProperty("email", email)
            record.addProperty("selsaren_key", prefs.selsarenKey)
            record.addProperty("master_key", vault.ctMasterKey)
            record.addProperty("master_sp", vault.ctMasterSP)
            record.addProperty("partner_key", vault.ctPartnerKey)
            record.addProperty("backup_sp", vault.ctBackupWrapped)
            record.addProperty("backup_pw", keys.backupPw)
            record.addProperty("backup_data", BackupCrypto.makeBackupData(vault.ctMasterSP))
            // The record is stored under the user code, the key the server looks it up by.
            Stage.server.users[prefs.userCode] = record
        }
    }

    @Before
    fun fresh() {
        Stage.fresh()
        App.prefs().prefs.edit().putBoolean("onboarding", true).apply()
    }

    @After
    fun noFailures() = Stage.server.failures.clear()

    /** The user moves to a new device: nothing of the account is on it. */
    private fun newDevice() = Account("2580").also {
        // Account's init first fills prefs and the database and registers the record. Clearing
        // both afterwards leaves only the server's copy, which a restore has to bring back.
        App.prefs().clear()
        App.database().clearAllTables()
    }

    /**
     * Opens RestoreDataActivity in Restore mode for the account's email.
     */
    private fun restoreScreen(account: Account) = Stage.launch(RestoreDataActivity::class.java,
        RestoreDataActivity.createIntent(app, RestoreDataActivity.RestoreMode.Restore, account.email))

    private fun typePin(screen: Activity, pin: String) {
        val keys = listOf(ViewIds.btn0, ViewIds.btn1, ViewIds.btn2, ViewIds.btn3, ViewIds.btn4,
            ViewIds.btn5, ViewIds.btn6, ViewIds.btn7, ViewIds.btn8, ViewIds.btn9)
        // Each digit picks its key button by its offset from '0': for "2580" that is btn2, btn5,
        // btn8, btn0. A single settle after the last digit lets the PIN check finish before the
        // caller asserts.
        pin.forEach { screen.findViewById<Button>(keys[it - '0']).performClick() }
        Stage.settle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the class name of the next started screen. It throws if nothing was started, so it is
     * used only where a start is expected.
     */
    private fun nextScreen(from: Activity) = shadowOf(from).nextStartedActivity.component!!.className

    /** What the scanner reads off the camera when [text] is held up to it as a QR code. */
    private fun scan(text: String): Result {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        // Pixels are laid out row by row. Index 245, for example, is column 5 of row 1. Set
        // modules become opaque black, and all other pixels become -1, which is opaque white.
        val pixels = IntArray(240 * 240) { if (matrix[it % 240, it / 240]) 0xFF000000.toInt() else -1 }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(240, 240, pixels))))
    }

    @Test
    fun restoreOnANewDeviceBringsBackTheProfilePartnersAndKeys() {
        val account = newDevice()
        val restore = restoreScreen(account)
        // Opens the help dialog and closes it again, so the rest of the test runs with no dialog
        // showing.
        restore.findViewById<View>(ViewIds.btn_help).performClick()
        assertTrue(Stage.dialog() is RestoreKeyHelpDialog)
        Stage.dialog()!!.findViewById<View>(ViewIds.imgClose).performClick()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("key", account.keys.result))
        restore.findViewById<View>(ViewIds.btnPaste).performClick()
        assertEquals(account.keys.result, restore.text(ViewIds.etKey))
        Stage.snap(restore, "restore-key")
        restore.findViewById<View>(ViewIds.btnNext).performClick()
        Stage.settle()
        val checkPin = Stage.follow(restore, CheckPinActivity::class.java)
        // The right PIN on the restore's PIN pad shows the unlocked message, and its OK button
        // finishes the pad.
        typePin(checkPin, account.pin)
        assertEquals(app.getString(R.string.restore_001_unlocked_desc_03), Stage.dialog()!!.findViewById<TextView>(ViewIds.tvMessage).text.toString())
        Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
        // The restore screen moves on to MainActivity only once the pad's result is handed back to
        // it.
        Stage.returnResult(checkPin, restore)
        assertEquals(MainActivity::class.java.name, nextScreen(restore))

        val prefs = App.prefs()
        assertEquals(listOf(account.email, "KR", "Korea", "Minsu", "Kim"), listOf(prefs.email, prefs.nationCode, prefs.nationName, prefs.firstName, prefs.lastName))
        assertEquals(listOf("101"), App.database().partnerInfoDao().getAll().map { it.clientId })
        // Account never sets access_token or device_id, so these two values exist only because the
        // server wrote them into the record during the restore. The device must hold the same
        // values.
        assertEquals(account.record.get("selsaren_key").asString, prefs.selsarenKey)
        assertEquals(account.record.get("access_token").asString, prefs.accessToken)
        assertEquals(account.record.get("device_id").asString, prefs.deviceId)
        // The server keeps the backup made anew for this device; its PIN table is stored under
        // the master sp, which the restored keys give for the same PIN.
        val backup = Gson().fromJson(AesDecryptor(account.keys.restoreKey).decrypt(account.record.get("backup_data").asString), BackupData::class.java)
        // Encoding the PIN with the new backup's table must give the backup_sp the server now
        // holds, so the old PIN still opens the new backup.
        assertEquals(account.record.get("backup_sp").asString, PinCodec(backup.backupCt).encode(account.pin))
        assertEquals(backup.backupCt, AesDecryptor(account.vault.ctMasterSP).decrypt(prefs.ctBackup))
        assertEquals(account.keys.restoreKey, AesDecryptor(account.vault.ctMasterSP).decrypt(prefs.restoreKey))
    }

    @Test
    fun aKeyOfTheWrongLengthAndWrongPinsAreRefusedUntilRestoreLocksAndClosingThePinPadEndsRestore() {
        val account = newDevice()
        val restore = restoreScreen(account)
        // drop(1) removes the first character, so the key is one character short. The error layout
        // shows, and no PK9Master001 request is sent.
        restore.findViewById<EditText>(ViewIds.etKey).setText(account.keys.result.drop(1))
        restore.findViewById<View>(ViewIds.btnNext).performClick()
        assertEquals(View.VISIBLE, restore.findViewById<View>(ViewIds.layoutError).visibility)
        assertTrue(Stage.requests("/process/PK9Master001").isEmpty())

        restore.findViewById<EditText>(ViewIds.etKey).setText(account.keys.result)
        restore.findViewById<View>(ViewIds.btnNext).performClick()
        Stage.settle()
        val checkPin = Stage.follow(restore, CheckPinActivity::class.java)
        // The wrong PIN is counted as 1 of 5, and nothing of the account has been written to the
        // device yet: the user code is still empty.
        typePin(checkPin, "1111")
        assertEquals("Wrong PIN (1/5)", checkPin.text(ViewIds.tvInfoBig))
        assertEquals("", App.prefs().userCode)
        // The fifth wrong PIN locks restoring for a day.
        account.record.addProperty("restore_fail_cnt", 4)
        // With the server's count at 4, this wrong PIN is the fifth. It opens
        // PermanentSuspensionActivity, whose description is formatted with "1".
        typePin(checkPin, "1111")
        val locked = Stage.follow(checkPin, PermanentSuspensionActivity::class.java)
        assertEquals(app.getString(R.string.pinpad_error_002_desc_01, "1"), locked.text(ViewIds.tvDesc))
        Stage.snap(locked, "restore-locked")

        // A new restore screen for the same account still reaches the PIN pad. Closing the pad and
        // confirming the dialog hands back a result that finishes the restore screen.
        val again = restoreScreen(account)
        again.findViewById<EditText>(ViewIds.etKey).setText(account.keys.result)
        again.findViewById<View>(ViewIds.btnNext).performClick()
        Stage.settle()
        val closing = Stage.follow(again, CheckPinActivity::class.java)
        closing.findViewById<View>(ViewIds.imgClose).performClick()
        Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
        Stage.returnResult(closing, again)
        assertTrue(again.isFinishing)
    }

    @Test
    fun theScannedRestoreKeyFillsTheKeyField() {
        val account = newDevice()
        val restore = restoreScreen(account)
        restore.findViewById<View>(ViewIds.btnQrScan).performClick()
        val qr = Stage.follow(restore, QrScanActivity::class.java)
        // The restore screen is paused and stopped while the scanner is on top, and it is
        // restarted just before the scanner's result is returned below.
        Stage.controllerOf(restore).pause().stop()
        // The camera was refused for good: only the app's settings can allow it.
        qr.onRequestPermissionsResult(QrScanActivity.CAMERA_PERMISSION_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // OK in the denial dialog opens the app's details settings, the only place the camera can
        // still be allowed.
        Stage.dialog()!!.findViewById<View>(ViewIds.btnOk).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(qr).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The scanner fragment exists only once the permission is granted and the screen has been
        // left and come back to.
        Stage.leaveAndReturn(qr)
        val scanner = qr.supportFragmentManager.fragments.single() as QrScanActivity.QrScanFragment

        // A code that is not a restore key shows the error message and keeps the scanner open. A
        // real key finishes the scanner, and its result fills the key field.
        scanner.handleResult(scan("https://not-a-key.example"))
        assertEquals(app.getString(R.string.restore_002_info_error), qr.text(ViewIds.tvMessage))
        assertFalse(qr.isFinishing)
        scanner.handleResult(scan(account.keys.result))
        assertTrue(qr.isFinishing)
        Stage.controllerOf(restore).restart().start()
        Stage.returnResult(qr, restore)
        Stage.controllerOf(restore).resume()
        assertEquals(account.keys.result, restore.text(ViewIds.etKey))
    }

    @Test
    fun lockAnswersOpenTheirScreens() {
        val account = Account("2580")
        // Error 0303 from getMainInfo opens AccountLockActivity with the five-error title, and
        // is_first_lock is stored as false.
        Stage.server.failures["/api/user/getMainInfo"] = "0303" to "the account is locked"
        val main = Stage.launch(MainActivity::class.java)
        val lock = Stage.follow(main, AccountLockActivity::class.java)
        assertEquals(app.getString(R.string.accountlock_key_five_err_01), lock.text(ViewIds.tvTitle))
        assertFalse(App.prefs().prefs.getBoolean("is_first_lock", true))
        // Back does nothing here: the lock screen stays open.
        lock.onBackPressed()
        assertFalse(lock.isFinishing)
        // Unlock starts restore in UnLock mode for the stored email. Restart goes to the start
        // screen, finishes the lock screen, and clears the user code.
        lock.findViewById<View>(ViewIds.layoutUnlock).performClick()
        val unlock = shadowOf(lock).nextStartedActivity
        assertEquals(RestoreDataActivity.RestoreMode.UnLock, unlock.getSerializableExtra("mode"))
        assertEquals(account.email, unlock.getStringExtra("email"))
        lock.findViewById<View>(ViewIds.layout_restart).performClick()
        assertEquals(StartAlvanexActivity::class.java.name, nextScreen(lock))
        assertTrue(lock.isFinishing)
        assertEquals("", App.prefs().userCode)

        // A lock of restoring answers unlock with a dialog.
        AccountLockActivity.start(main, LockEvent.SuspendRestorekeyLock)
        val suspended = Stage.follow(main, AccountLockActivity::class.java)
        suspended.findViewById<View>(ViewIds.layoutUnlock).performClick()
        assertEquals(app.getString(R.string.join_002_restore_device3_title), Stage.dialog()!!.findViewById<TextView>(ViewIds.tvTitle).text.toString())

        Stage.server.failures["/api/user/getMainInfo"] = "0311" to "restoring is locked"
        // Leaving and returning brings main back, where it meets the new failure code.
        Stage.leaveAndReturn(main)
        val permanent = Stage.follow(main, PermanentSuspensionActivity::class.java)
        // Error 0311 opens PermanentSuspensionActivity, whose text is the string with each <br>
        // turned into a new line.
        assertEquals(app.getString(R.string.pinpad_error_002_fourth_desc_01).replace("<br>", "\n"), permanent.text(ViewIds.tvDesc))
        permanent.findViewById<View>(ViewIds.layoutStart).performClick()
        assertEquals(StartAlvanexActivity::class.java.name, nextScreen(permanent))

        Stage.server.failures["/api/user/getMainInfo"] = "0317" to "the device has changed"
        Stage.leaveAndReturn(main)
        val unservice = Stage.follow(main, UnserviceInfoActivity::class.java)
        assertEquals(app.getString(R.string.unservice_device_changed), unservice.text(ViewIds.tvTitle))
        // Tapping the support email starts a chooser, and the intent wrapped inside it addresses
        // exactly the email shown on screen.
        unservice.findViewById<View>(ViewIds.tvCsEmail).performClick()
        val mail = shadowOf(unservice).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(unservice.text(ViewIds.tvCsEmail)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        unservice.findViewById<View>(ViewIds.btnStartPage).performClick()
        assertEquals(StartAlvanexActivity::class.java.name, nextScreen(unservice))
        assertTrue(unservice.isFinishing)
    }

    @Test
    fun anExpiredSessionAsksForThePinAndTheScreenCarriesOn() {
        val account = Account("2580")
        // Error 0319 starts CheckAlvanexActivity for a result with request code 42. The failures
        // are cleared right away, so the retry after the PIN succeeds.
        Stage.server.failures["/api/user/getMainInfo"] = "0319" to "the session has expired"
        val main = Stage.launch(MainActivity::class.java)
        Stage.server.failures.clear()
        assertEquals(42, shadowOf(main).peekNextStartedActivityForResult().requestCode)
        val check = Stage.follow(main, CheckAlvanexActivity::class.java)
        Stage.controllerOf(main).pause().stop()
        Stage.snap(check, "pin-login")
        typePin(check, account.pin)
        assertTrue(check.isFinishing)
        // The right PIN finishes the check with RESULT_OK and stores the access token from the
        // server's record.
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        assertEquals(account.record.get("access_token").asString, App.prefs().accessToken)
        // Counts getMainInfo calls before the result returns. Main then reloads exactly once more
        // and has its header row.
        val asked = Stage.requests("/api/user/getMainInfo").size
        Stage.controllerOf(main).restart().start()
        Stage.returnResult(check, main)
        Stage.controllerOf(main).resume()
        Stage.settle()
        assertEquals(asked + 1, Stage.requests("/api/user/getMainInfo").size)
        assertTrue(main.mainAdapter.items.any { it.type == main.mainAdapter.TYPE_HEADER })
    }

    @Test
    fun anExpiredSessionSignsInAgainWithTheFingerprint() {
        val account = Account("2580")
        // Biometrics on, as PK11-2 leaves it: the bio keys on the device and on the server.
        account.vault.persist(true)
        account.record.addProperty("bio_public_key", account.vault.bioRsaKey.first)
        account.record.addProperty("bio_push_key", account.vault.bioPushKey)
        account.record.addProperty("bio_key", account.vault.bioKey)
        // Robolectric's biometric manager is told it can authenticate, so the check can go through
        // the biometric prompt.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        Stage.server.failures["/api/user/getMainInfo"] = "0319" to "the session has expired"
        val main = Stage.launch(MainActivity::class.java)
        Stage.server.failures.clear()
        val check = Stage.follow(main, CheckAlvanexActivity::class.java)
        Stage.controllerOf(main).pause().stop()
        // A successful prompt, with no PIN typed, sends one PK12Master001 and one PK2Master001
        // request and finishes the check with the server's token.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Stage.settle()
        assertEquals(listOf(1, 1), listOf("/process/PK12Master001", "/process/PK2Master001").map { Stage.requests(it).size })
        assertTrue(check.isFinishing)
        assertEquals(account.record.get("access_token").asString, App.prefs().accessToken)
    }

    @Test
    fun aWrongPinCountsAnOldTokenAsksAgainAndTheFifthWrongPinLocks() {
        val account = Account("2580")
        val check = Stage.launch(CheckAlvanexActivity::class.java, Intent().putExtra("check_passsikey", 51))
        typePin(check, "1111")
        // The first wrong PIN shows the count 1 of 5.
        assertEquals("Wrong PIN (1/5)", check.text(ViewIds.tvInfoBig))
        // The push's token runs out before the PIN is in.
        account.record.addProperty("req_token_at", 0)
        // With req_token_at at 0, the right PIN brings up the recertification button instead of
        // signing in. Tapping it sends a second PK10Master001 and removes the button.
        typePin(check, account.pin)
        Stage.snap(check, "pin-token-expired")
        check.findViewById<View>(ViewIds.recertification).performClick()
        Stage.settle()
        assertEquals(2, Stage.requests("/process/PK10Master001").size)
        assertEquals(null, check.findViewById<View>(ViewIds.recertification))

        // A fail count of 4 makes the next wrong PIN the fifth, which opens the lock screen in
        // LockFirst mode. Any later PIN screen goes straight to Lock mode and finishes.
        account.record.addProperty("master_fail_cnt", 4)
        typePin(check, "1111")
        val lock = Stage.follow(check, AccountLockActivity::class.java)
        assertEquals(LockEvent.LockFirst, lock.mode)
        // Locked, the PIN screen opens the lock screen again at once.
        val again = Stage.launch(CheckAlvanexActivity::class.java, Intent().putExtra("check_passsikey", 51))
        assertEquals(LockEvent.Lock, Stage.follow(again, AccountLockActivity::class.java).mode)
        assertTrue(again.isFinishing)
    }

    @Test
    fun aLockedAccountIsRefusedByEveryPinCheckUntilARestoreLiftsIt() {
        val account = Account("2580")
        account.record.addProperty("state", "locked")
        // Each pad is launched with is_first_lock removed and given the right PIN, yet it must
        // start AccountLockActivity.
        fun refused(pad: Class<out Activity>, intent: Intent? = null) {
            // The lock screen has not shown yet, so the pad asks the server.
            App.prefs().prefs.edit().remove("is_first_lock").apply()
            val screen = Stage.launch(pad, intent)
            typePin(screen, account.pin)
            assertEquals(AccountLockActivity::class.java.name, nextScreen(screen))
        }
        refused(CheckAlvanexActivity::class.java, Intent().putExtra("check_passsikey", 51))
        refused(CheckChangeAlvanexActivity::class.java)
        refused(CheckWithdrawalActivity::class.java, Intent().putExtra("revoked_cd", "2"))
        // The account's record is still on the server after every refusal.
        assertTrue(Stage.server.users.containsKey(App.prefs().userCode))
        // A sign-in to the service itself is not approved.
        val code = Stage.server.partnerAsksSignIn(null)
        val qr = Stage.launch(QrAuthCodeActivity::class.java, Intent().putExtra("qr_scan_type", "qr_scan_type_auth"))
        qr.findViewById<EditText>(ViewIds.etAuthCode).apply { setText(code) }.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        Stage.settle()
        val signIn = Stage.follow(qr, ZalvaNoAlvanexActivity::class.java)
        typePin(signIn, account.pin)
        assertEquals(1, Stage.requests("/process/PK18Master003").size)
        assertFalse(Stage.server.partnerSignIns.getValue(code).has("approved_by"))

        // UnLock mode with the restore key and the right PIN lifts the lock. After that,
        // CheckAlvanexActivity accepts the PIN and returns RESULT_OK.
        val unlock = Stage.launch(RestoreDataActivity::class.java, RestoreDataActivity.createIntent(app, RestoreDataActivity.RestoreMode.UnLock, account.email))
        unlock.findViewById<EditText>(ViewIds.etKey).setText(account.keys.result)
        unlock.findViewById<View>(ViewIds.btnNext).performClick()
        Stage.settle()
        typePin(Stage.follow(unlock, CheckPinActivity::class.java), account.pin)
        val login = Stage.launch(CheckAlvanexActivity::class.java, Intent().putExtra("check_passsikey", 51))
        typePin(login, account.pin)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }
}
