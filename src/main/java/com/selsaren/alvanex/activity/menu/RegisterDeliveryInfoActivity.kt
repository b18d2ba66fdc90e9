/*
 * Runs a screen for adding or editing a delivery address, backing up the data and saving it
 * locally once the backup is accepted. onCreate takes the credentials (msp, mtoken, ubifillSp)
 * from the launching intent and picks edit mode by whether a "delivery_info" extra is present. It
 * then fills the form from that record or from the stored nation defaults. validateInputs and
 * checkMinLength check the fields, and requestBackup sends the backup, then either stores
 * deliveryInfo and returns the credentials through setResult, or starts a re-check for request 42.
 * onActivityResult takes the re-check result, replacing the shared credential fields and calling
 * requestBackup again, and takes the chosen nation for request 5.
 */
package com.selsaren.alvanex.activity.menu

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.app.R
import app.base.BaseActivity
import app.ui.callback.ModifyClickHandler
import app.crypto.BackupCrypto
import app.ui.dialog.MessageDialog
import app.api.model.ApiResponse
import app.api.model.NationListResponse
import app.resources.ids.ViewIds
import app.restore.UserProfile
import app.data.info.DeliveryInfo
import unnamed.RegisterDeliveryInfoClickHandler

class RegisterDeliveryInfoActivity : BaseActivity() {

    /**
     * True only when the launching intent carried a "delivery_info" extra; it picks update over
     * insert in requestBackup, the text of the back dialog and whether onCreate prefills the form.
     */
    var isEdit = false
    /**
     * Holds the record read from the intent in edit mode and stays null when adding.
     */
    var editedDeliveryInfo: DeliveryInfo? = null

    /**
     * These credentials are first set in onCreate and replaced by a successful request 42 result,
     * so the values returned through setResult are the latest ones; reading one before it is
     * assigned throws.
     */
    lateinit var msp: String
    lateinit var mtoken: String
    lateinit var ubifillSp: String
    /**
     * Read by requestBackup when it builds the request, so a read before assignment throws there
     * and only the outer catch logs it.
     */
    lateinit var ubifillData: UserProfile

    /**
     * The record written to the local database on code "0000"; ubifillSp is copied into it just
     * before the write.
     */
    lateinit var deliveryInfo: DeliveryInfo

    /**
     * Sends the backup and, only on code "0000", saves deliveryInfo locally. deliveryInfo must
     * be assigned before this runs. Otherwise reading it throws inside the inner try, so the save
     * is skipped and only logged.
     */
    fun requestBackup() {
        try {
            // onEach overwrites the bio of each partner row returned by getAll and hands back the
            // same list, so the backup carries those rows with bio replaced.
            BackupCrypto.requestBackup(
                this,
                mtoken,
                msp,
                ubifillData,
                App.database().partnerInfoDao().getAll().onEach { it.bio = "" }
            ) { apiResult: ApiResponse<Unit> ->
                when (apiResult.code) {
                    "0000" -> {
                        // This inner try keeps a failed local write from stopping the screen: the
                        // error is logged, and the result is still set to RESULT_OK and the
                        // activity finishes.
                        try {
                            if (isEdit) {
                                val info = deliveryInfo
                                val sp = ubifillSp
                                val repository = App.database()
                                // Stamps the current ubifillSp, which may have been replaced by a
                                // request 42 result, onto the record before it is stored.
                                info.ubifillSp = sp
                                repository.deliveryInfoDao().update(info)
                            } else {
                                val info = deliveryInfo
                                val sp = ubifillSp
                                val repository = App.database()
                                info.ubifillSp = sp
                                repository.deliveryInfoDao().insert(info)
                            }
                        } catch (e: Exception) {
                            e.logEncryptionError("Resp PK8-1 backup data")
                        }
                        // Hands back the current credentials, which may have been replaced by a
                        // alvanex re-check during this screen's life.
                        val intent = Intent()
                        intent.putExtra("msp", msp)
                        intent.putExtra("master_token", mtoken)
                        intent.putExtra("ubifill_sp", ubifillSp)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    // These codes require the alvanex to be checked again before retrying the backup
                    "0306", "0319", "0321" -> {
                        val intent = Intent(
                            this,
                            UbfCheckAlvanexActivity::class.java
                        )
                        intent.putExtra(
                            "check_passsikey",
                            51
                        )
                        // Request code 42 matches the branch in onActivityResult, which calls
                        // requestBackup again on success, so this path can repeat for as long as
                        // the response carries one of these codes.
                        startActivityForResult(
                            intent,
                            42
                        )
                    }
                    else -> showErrorPopup(apiResult, null)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while the request is built are only logged here. No dialog is
            // shown and the screen stays open.
            e.logEncryptionError("Req PK8-1 Backup")
        }
    }

    /**
     * The && chain stops at the first field that is too short, so the user sees one dialog at a
     * time. The minimums are 2 for nick and name, 7 for phone and 1 for the rest. For example, a
     * valid nick with the name "A" shows the name alert, returns false, and the later fields are
     * not checked.
     */
    fun validateInputs(): Boolean {
        return checkMinLength(findViewById(ViewIds.etDeliveryNick), 2, getString(R.string.alert_input_delivery_nick))
            && checkMinLength(findViewById(ViewIds.etName), 2, getString(R.string.alert_input_name))
            && checkMinLength(findViewById(ViewIds.etTell), 7, getString(R.string.alert_input_tell))
            && checkMinLength(findViewById(ViewIds.etZipcode), 1, getString(R.string.alert_input_zipcode))
            && checkMinLength(findViewById(ViewIds.etAddr1), 1, getString(R.string.alert_input_detail1))
            && checkMinLength(findViewById(ViewIds.etAddr2), 1, getString(R.string.alert_input_detail2))
    }

    /**
     * Starts from the edited record or from App.prefs(), and is replaced when request 5 returns a
     * nation.
     */
    @JvmField var nationCode: String? = null
    lateinit var nationName: String

    /**
     * Compares the raw text length, so spaces count toward minLength. On failure it shows a
     * MessageDialog with errMsg and an OK button and returns false.
     */
    fun checkMinLength(etText: EditText, minLength: Int, errMsg: String): Boolean {
        if (etText.text.length < minLength) {
            MessageDialog.Builder(this, null, errMsg, R.string.popup_button_ok, null, null).build().showIfNotFinishing()
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, so earlier credentials and
        // nation stay as they were, but a failed re-check (42) leaves for the main screen.
        if (resultCode != RESULT_OK && requestCode != 42) return
        if (data == null && resultCode == RESULT_OK) return
        when (requestCode) {
            42 -> {
                // On success all three credentials are taken from the returned extras before the
                // backup is sent again with them.
                if (resultCode == RESULT_OK) {
                    msp = data!!.getStringExtra("msp")
                    mtoken = data.getStringExtra("master_token")
                    ubifillSp = data.getStringExtra("ubifill_sp")
                    requestBackup()
                } else {
                    // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                    // activities above it, this one included, are closed.
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
            }
            // The "nation_item" extra is cast to NationInfo, and its code and name replace the
            // current nation, which is shown in tvNation.
            5 -> if (resultCode == RESULT_OK) {
                data.toString()
                val nationItem = data!!.getSerializableExtra("nation_item") as NationListResponse.NationInfo
                nationCode = nationItem.nationCode
                nationName = nationItem.nationName
                val tvNation =
                    findViewById<TextView>(ViewIds.tvNation)
                tvNation.text = nationName
            }
        }
    }

    /**
     * Back is intercepted: only the positive button calls super.onBackPressed and leaves the
     * screen, while "no" or dismissing the dialog keeps the entered data.
     */
    override fun onBackPressed() {
        val msgId = if (isEdit) R.string.my_info_d_popup_edit_cancel else R.string.my_info_d_popup_regist_cancel
        (
            MessageDialog.Builder(
                this@RegisterDeliveryInfoActivity,
                null,
                getString(msgId),
                getString(R.string.popup_button_yes),
                getString(R.string.popup_button_no)
            ) { _: DialogInterface?, btn: Int ->
                if (btn == DialogInterface.BUTTON_POSITIVE) {
                    super.onBackPressed()
                }
            }.build()
        ).showIfNotFinishing()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register_delivery_info)

        val intent = intent
        if (intent != null) {
            msp = intent.getStringExtra("msp")
            mtoken = intent.getStringExtra("master_token")
            ubifillSp = intent.getStringExtra("ubifill_sp")
            // Edit mode depends only on whether the key exists, not on its value.
            isEdit = intent.hasExtra("delivery_info")
            StringBuilder("MasterSP:").apply {
                append(msp).append("  MasterSP Token:")
                append(mtoken).append(" Ubfill Sp:")
                append(ubifillSp).append(" isEdit: ").append(isEdit).toString()
            }
        }

        val imgClose = findViewById<ImageView>(ViewIds.imgClose)
        // The close icon and the nation row use the same handler class, told apart by the first
        // argument, 0 and 1.
        imgClose.setOnDebouncedClick(RegisterDeliveryInfoClickHandler(0, this))

        // This one parsed colour is applied to the first '*' of each of the four required-field
        // labels below.
        val nickColor = Color.parseColor("#ff3400")

        val tvDeliveryNick =
            findViewById<TextView>(ViewIds.tvDeliveryNick)
        val tvDeliveryNickWord = getString(R.string.my_info_d_nick)
        val spanBuilder = SpannableString(tvDeliveryNickWord)
        // Only the first '*' is coloured; a label without one is shown unchanged. For example, in
        // "Name *" the index is 5 and the span covers 5 to 6, exclusive, so only the asterisk
        // changes colour.
        val startIdx: Int = tvDeliveryNickWord.indexOf("*")
        if (startIdx != -1) {
            spanBuilder.setSpan(ForegroundColorSpan(nickColor), startIdx, startIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvDeliveryNick.text = spanBuilder

        val tvName =
            findViewById<TextView>(ViewIds.tvName)
        val tvNameWord = getString(R.string.my_info_d_name)
        val spanStrName = SpannableString(tvNameWord)
        val startNameIdx: Int = tvNameWord.indexOf("*")
        if (startNameIdx != -1) {
            spanStrName.setSpan(ForegroundColorSpan(nickColor), startNameIdx, startNameIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvName.text = spanStrName

        val tvTell =
            findViewById<TextView>(ViewIds.tvTell)
        val tvTellWord = getString(R.string.my_info_d_phone)
        val spanStrTell = SpannableString(tvTellWord)
        val startTellIdx: Int = tvTellWord.indexOf("*")
        if (startTellIdx != -1) {
            spanStrTell.setSpan(ForegroundColorSpan(nickColor), startTellIdx, startTellIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvTell.text = spanStrTell

        val tvAddress =
            findViewById<TextView>(ViewIds.tvAddress)
        val tvAddressWord = getString(R.string.my_info_d_address)
        val spanStrAddress = SpannableString(tvAddressWord)
        val startAddressIdx = tvAddressWord.indexOf("*")
        if (startAddressIdx != -1) {
            spanStrAddress.setSpan(ForegroundColorSpan(nickColor), startAddressIdx, startAddressIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvAddress.text = spanStrAddress

        val layoutNation =
            findViewById<RelativeLayout>(ViewIds.layoutNation)
        layoutNation.setOnDebouncedClick(RegisterDeliveryInfoClickHandler(1, this))

        val btnModify =
            findViewById<Button>(ViewIds.btnModify)
        // The submit button's behaviour sits in ModifyClickHandler, which receives this activity.
        btnModify.setOnDebouncedClick(ModifyClickHandler(this))

        window.statusBarColor = Color.WHITE
        // OR keeps the existing UI flags and adds the light status bar flag, so the status icons
        // are drawn dark against the white bar.
        var flags: Int = window.decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
        if (isEdit) {
            // Prefills every field and the nation from the passed record and relabels the button
            // for editing; nationName and nationCode are taken from the record so an unchanged
            // nation is kept.
            editedDeliveryInfo = getIntent().getSerializableExtra("delivery_info") as DeliveryInfo
            findViewById<EditText>(
                ViewIds.etDeliveryNick
            ).setText(editedDeliveryInfo!!.nick)
            findViewById<EditText>(
                ViewIds.etName
            ).setText(editedDeliveryInfo!!.name)
            findViewById<EditText>(
                ViewIds.etTell
            ).setText(editedDeliveryInfo!!.tell)
            findViewById<EditText>(
                ViewIds.etZipcode
            ).setText(editedDeliveryInfo!!.zipCode)
            findViewById<EditText>(
                ViewIds.etAddr1
            ).setText(editedDeliveryInfo!!.addr1)
            findViewById<EditText>(
                ViewIds.etAddr2
            ).setText(editedDeliveryInfo!!.addr2)
            val tvNation =
                findViewById<TextView>(ViewIds.tvNation)
            tvNation.text = editedDeliveryInfo!!.nationName
            nationName = editedDeliveryInfo!!.nationName
            nationCode = editedDeliveryInfo!!.nationCode
            findViewById<Button>(ViewIds.btnModify)
                .setText(R.string.my_info_d_button_edit)
        } else {
            // When adding, the nation defaults come from App.prefs() until request 5 returns
            // another one.
            nationName = App.prefs().nationName
            nationCode = App.prefs().nationCode
            val tvNation =
                findViewById<TextView>(ViewIds.tvNation)
            tvNation.text = nationName
        }
        val layout =
            findViewById<LinearLayout>(ViewIds.touch_layout)
        // Tapping the background layout hides the soft keyboard using the tapped view's window
        // token, with no extra flags.
        layout.setOnDebouncedClick { v: View ->
            val mInputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
