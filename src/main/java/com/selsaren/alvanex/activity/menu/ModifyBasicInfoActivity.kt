/*
 * Edits the stored name and nation. onCreate reads the three credentials from the intent and fills
 * the form from Prefs. The nation row opens SelectNationActivity under request 5, and the modify
 * button checks both names before showing a MessageDialog whose listener is
 * ModifyBasicInfoDialogListener. runModifyBasicInfo sends the backup and acts on its result code:
 * success saves to Prefs and finishes with the credentials, three codes start
 * UbfCheckAlvanexActivity under request 42, and other codes show the error popup. onActivityResult
 * updates the credentials or the nation, depending on which request returned.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.model.ApiResponse
import app.api.model.NationListResponse
import app.base.BaseActivity
import app.common.AppUtil
import app.crypto.BackupCrypto
import app.resources.ids.ViewIds
import app.restore.UserProfile
import app.ui.callback.ModifyBasicInfoDialogListener
import app.ui.dialog.MessageDialog
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

/**
 * Edits the profile MemberInfoActivity shows: last and first name and nation; the e-mail is the
 * account's own and is only shown. The new profile is backed up (PK8-1) the way a delivery entry
 * is, and only once the server has it does it replace the stored one. The msp, master token and
 * ubifill sp extras are required and go back with the result.
 */
class ModifyBasicInfoActivity : BaseActivity() {

    /**
     * These are read from the launching intent in onCreate and replaced when request 42 returns.
     * They are put back into the result intent on a successful backup, and runModifyBasicInfo
     * reads them from here.
     */
    lateinit var msp: String
    lateinit var mtoken: String
    lateinit var ubifillSp: String
    /**
     * These start from Prefs and change only when the nation picker returns under request 5. They
     * reach Prefs only after the server accepts the backup.
     */
    lateinit var nationCode: String
    lateinit var nationName: String

    companion object {

        /**
         * Backs up the profile from the form with the stored delivery entries. Codes 0306, 0319
         * and 0321 ask for the alvanex again (request 42), after which onActivityResult runs this
         * once more.
         */
        fun runModifyBasicInfo(activity: ModifyBasicInfoActivity) {
            // Both names are read from the fields at call time, so a rerun after request 42 sends
            // whatever the form holds then.
            val lastName = activity.findViewById<EditText>(ViewIds.etLastName).text.toString()
            val firstName = activity.findViewById<EditText>(ViewIds.etFirstName).text.toString()
            try {
                val profile = UserProfile.create(
                    nationCode = activity.nationCode,
                    nationName = activity.nationName,
                    firstName = firstName,
                    lastName = lastName
                )
                // The stored delivery entries are passed with bio set to empty. onEach clears it
                // on the loaded objects themselves and hands the same list on.
                BackupCrypto.requestBackup(
                    activity,
                    activity.mtoken,
                    activity.msp,
                    profile,
                    App.database().partnerInfoDao().getAll().onEach { it.bio = "" }
                ) { apiResult: ApiResponse<Unit> ->
                    when (apiResult.code) {
                        "0000" -> {
                            // The nation saved here is the one last picked, which can differ from
                            // what Prefs held until now.
                            App.prefs().lastName = lastName
                            App.prefs().firstName = firstName
                            App.prefs().nationCode = activity.nationCode
                            App.prefs().nationName = activity.nationName
                            val intent = Intent()
                            intent.putExtra("msp", activity.msp)
                            intent.putExtra("master_token", activity.mtoken)
                            intent.putExtra("ubifill_sp", activity.ubifillSp)
                            activity.setResult(RESULT_OK, intent)
                            activity.finish()
                        }
                        "0306", "0319", "0321" -> {
                            // This screen's result comes back to onActivityResult as request 42,
                            // which reruns the backup.
                            val intent = Intent(activity, UbfCheckAlvanexActivity::class.java)
                            intent.putExtra("check_passsikey", 51)
                            activity.startActivityForResult(intent, 42)
                        }
                        else -> activity.showErrorPopup(apiResult, null)
                    }
                }
            } catch (e: Exception) {
                // logEncryptionError writes only a BackupException to the log. Any other exception
                // is dropped, and the screen stays open with the form as it was.
                e.logEncryptionError("Req PK8-1 Backup")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one without data, leaves everything unchanged for both requests.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            // The re-checked credentials replace the ones this screen was started with.
            42 -> {
                msp = data.getStringExtra("msp")!!
                mtoken = data.getStringExtra("master_token")!!
                ubifillSp = data.getStringExtra("ubifill_sp")!!
                runModifyBasicInfo(this)
            }
            5 -> {
                // Only the fields and the label change here; Prefs get the nation once a backup
                // that carries it succeeds.
                val nationItem = data.getSerializableExtra("nation_item") as NationListResponse.NationInfo
                nationCode = nationItem.nationCode
                nationName = nationItem.nationName
                findViewById<TextView>(ViewIds.tvNation).text = nationName
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_basic_info)

        // All three extras are required: a missing one throws NullPointerException through !!.
        msp = intent.getStringExtra("msp")!!
        mtoken = intent.getStringExtra("master_token")!!
        ubifillSp = intent.getStringExtra("ubifill_sp")!!
        nationCode = App.prefs().nationCode
        nationName = App.prefs().nationName

        // The status bar turns white, and the light-status-bar flag makes its icons dark.
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        findViewById<TextView>(ViewIds.tvEmail).text = App.prefs().email
        findViewById<EditText>(ViewIds.etLastName).setText(App.prefs().lastName)
        findViewById<EditText>(ViewIds.etFirstName).setText(App.prefs().firstName)
        findViewById<TextView>(ViewIds.tvNation).text = nationName

        findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick { onBackPressed() }
        findViewById<RelativeLayout>(ViewIds.layoutNation).setOnDebouncedClick {
            // The current code goes along with the intent, and the choice returns under request 5.
            val intent = Intent(this, SelectNationActivity::class.java)
            intent.putExtra("nation_code", nationCode)
            startActivityForResult(intent, 5)
        }
        // Both names are required; the first empty one is named in a toast, as on sign-up.
        findViewById<Button>(ViewIds.btnModify).setOnDebouncedClick {
            when {
                // isEmpty rejects only empty text, so a name made only of spaces passes.
                findViewById<EditText>(ViewIds.etLastName).text.isEmpty() ->
                    AppUtil.showToastResource(this, R.string.join_003_lastname_number_warning)
                findViewById<EditText>(ViewIds.etFirstName).text.isEmpty() ->
                    AppUtil.showToastResource(this, R.string.join_003_firstname_number_warning)
                else -> MessageDialog.Builder(
                    this,
                    null,
                    getString(R.string.my_info_popup_ask_modify),
                    R.string.popup_button_yes,
                    R.string.popup_button_no,
                    ModifyBasicInfoDialogListener(this)
                ).build().showIfNotFinishing()
            }
        }
    }
}
