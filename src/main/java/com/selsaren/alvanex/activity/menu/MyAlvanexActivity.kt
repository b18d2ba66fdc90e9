/*
 * Shows the account summary screen and wires its rows, checkboxes and helper entry points. Each
 * resume or new intent calls refreshSummary, which requests activity counts and fills the summary
 * views. Only after a "0000" reply does it chain a settings-list request handled by
 * MyAlvanexObserver. onCreate gives each row a MyAlvanexClickHandler with its own number and sets
 * the biometric checkbox from App.prefs(). startBioPasskeySetting launches with request code 1000,
 * and onActivityResult matches that code to bring the checkbox back in line with the stored
 * preference.
 */
package com.selsaren.alvanex.activity.menu

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api.model.ActivityInfoRequest
import app.api.model.ActivityInfoResponse
import app.api.model.ApiResponse
import app.api.model.ReqUpdateSetting
import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.callback.BioSettingClickListener
import app.ui.callback.BioSettingObserver
import app.ui.callback.MyAlvanexObserver
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode
import app.ui.dialog.HelpDialog
import app.ui.dialog.MessageDialog
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.app.R
import unnamed.MyAlvanexClickHandler
import retrofit2.Call

class MyAlvanexActivity : MenuActivity() {
    var menuHelper: HelpDialog? = null
    /**
     * Bound in onCreate and read with !! in onActivityResult, so it must be set before any
     * activity result arrives; its checked state mirrors App.prefs().bioEnabled.
     */
    var bioAuthCheckBox: CheckBox? = null

    companion object {
        @JvmStatic
        fun openManageCert(activity: MyAlvanexActivity) {
            activity.startActivity(Intent(activity, ManageCertActivity::class.java))
        }

        @JvmStatic
        fun startBioPasskeySetting(activity: MyAlvanexActivity, isActivation: Boolean) {
            // The action string tells SetBioAlvanexActivity whether to turn biometric login on or
            // off.
            val intent = Intent(activity, SetBioAlvanexActivity::class.java).apply {
                action = if (isActivation)
                    "Action_SetBioAlvanexActivity_ACTIVATION"
                else
                    "Action_SetBioAlvanexActivity_DEACTIVATION"
            }
            // Request code 1000 is the value onActivityResult checks, so the two numbers must stay
            // equal.
            activity.startActivityForResult(intent, 1000)
        }

        @JvmStatic
        fun updatePushSetting(activity: MyAlvanexActivity, isPushOn: Boolean) {
            // Sends "Y" when isPushOn is true and "N" otherwise, and BioSettingObserver receives
            // the same flag along with the reply.
            val repository = App.apiClient()
            val liveData = MutableLiveData<ApiResponse<Any>>()
            (repository.api.updateSetting(ReqUpdateSetting(if (isPushOn) "Y" else "N")) as Call<ApiResponse<Any>>)
                .enqueue(ApiCallback(repository, activity, liveData))
            // ApiCallback posts the reply into this LiveData, and observing it with the activity
            // as owner ties the observer to the activity's lifecycle.
            liveData.observe(activity, BioSettingObserver(activity, isPushOn))
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshSummary() {
        // The progress shown here is dismissed as soon as a non-null reply arrives, before its
        // code is examined, so every branch below leaves it hidden.
        showProgress()

        App.apiClient().getActivityInfo(
            this,
            ActivityInfoRequest(
                cusCd = App.prefs().userCode
            )
        ).observe(this, object : Observer<ApiResponse<ActivityInfoResponse>?> {
            @SuppressLint("UseKtx")
            override fun onChanged(data: ApiResponse<ActivityInfoResponse>?) {
                data?.let {
                    dismissProgress()
                    // "0000" fills the views, and "7002" shows the server's code and message in a
                    // dialog with only an OK button and no listener. Every other code goes to the
                    // shared error popup.
                    when (data.code) {
                        "0000" -> {
                            findViewById<TextView>(ViewIds.tvRecentAuthCount).text =
                                ((data.result as ActivityInfoResponse).ptnAuthCnt)
                            findViewById<TextView>(ViewIds.tvPartnerCount).text =
                                ((data.result as ActivityInfoResponse).ptnCnt)

                            findViewById<TextView>(ViewIds.tvNoticeCount).text =
                                ((data.result as ActivityInfoResponse).notiCnt)

                            // Formats pwdUpdDt as year.month.day. then hour:minute:second on a
                            // zero-padded 24-hour clock, and the result is appended after the
                            // localized label.
                            val pwUpdateTime = DateFormat.format(
                                "yyyy.MM.dd. HH:mm:ss",
                                ((data.result as ActivityInfoResponse).pwdUpdDt)
                            ).toString()

                            findViewById<TextView>(ViewIds.tvLastChangedPwd).text =
                                getString(R.string.mypassikey_menu_latest_time) + " " + pwUpdateTime

                            // The settings list is requested only after the summary loads with
                            // "0000", so a failed summary also leaves the settings unrefreshed.
                            App.apiClient().getSettingList(this@MyAlvanexActivity)
                                .observe(this@MyAlvanexActivity, MyAlvanexObserver(this@MyAlvanexActivity))
                        }

                        "7002" -> {
                            (
                                MessageDialog.Builder(
                                    this@MyAlvanexActivity,
                                    data.code,
                                    data.message,
                                    R.string.popup_button_ok,
                                    null,
                                    null
                                ).build()
                            ).showIfNotFinishing()
                        }

                        else -> {
                            this@MyAlvanexActivity.showErrorPopup(it) // 서버 메시지 혹은 공통 메시지
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_alvanex)

        HeaderController(
            HeaderMode.BACK_MENU,
            this,
            findViewById<Toolbar>(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)

        // Each clickable view passes a different number to MyAlvanexClickHandler. Across this
        // method every value from 0 to 11 is used once, and 2 goes to the biometric checkbox
        // below.
        findViewById<LinearLayout>(ViewIds.layoutTouchRecentAuth).setOnDebouncedClick(MyAlvanexClickHandler(3, this))
        findViewById<LinearLayout>(ViewIds.layoutTouchPartner).setOnDebouncedClick(MyAlvanexClickHandler(4, this))
        findViewById<LinearLayout>(ViewIds.layoutTouchNotice).setOnDebouncedClick(MyAlvanexClickHandler(5, this))
        findViewById<RelativeLayout>(ViewIds.layoutInfoDomestic).setOnDebouncedClick(MyAlvanexClickHandler(6, this))
        findViewById<RelativeLayout>(ViewIds.layoutChangePwd).setOnDebouncedClick(MyAlvanexClickHandler(7, this))
        findViewById<ConstraintLayout>(ViewIds.layoutAuthRecoverKey).setOnDebouncedClick(MyAlvanexClickHandler(8, this))
        findViewById<ImageView>(ViewIds.ivManagerCertSelfArrow).setOnDebouncedClick(MyAlvanexClickHandler(9, this))
        findViewById<ImageButton>(ViewIds.ivHelpCertSelf).setOnDebouncedClick(MyAlvanexClickHandler(10, this))
        findViewById<RelativeLayout>(ViewIds.question_history).setOnDebouncedClick(MyAlvanexClickHandler(11, this))
        findViewById<RelativeLayout>(ViewIds.withdrawal_layout).setOnDebouncedClick(MyAlvanexClickHandler(0, this))
        findViewById<RelativeLayout>(ViewIds.lang_layout).setOnDebouncedClick(MyAlvanexClickHandler(1, this))
        // Kept in a field because onActivityResult later resets its checked state.
        bioAuthCheckBox = findViewById(ViewIds.chkboxUseBioAuth)

        // 3) 언어 설정 텍스트 업데이트
        findViewById<TextView>(ViewIds.tvCurrentLang).text =
            App.prefs().localeStatus.label

        // 4) 초기 체크 상태 설정
        bioAuthCheckBox!!.isChecked = App.prefs().bioEnabled
        // 5) 클릭 리스너를 CheckBox에 직접 연결
        bioAuthCheckBox!!.setOnDebouncedClick(MyAlvanexClickHandler(2, this))

        (findViewById<CheckBox>(ViewIds.chkbox_setting_menu_1_1)).setOnDebouncedClick(
            BioSettingClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume brings the counts up to date after returning from any screen
        // started here.
        refreshSummary()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getBooleanExtra("changed", false)
        refreshSummary()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the result code, the checkbox is reset from the stored bioEnabled value rather
        // than left in the state the tap gave it.
        if (requestCode == 1000) {
            // bioAuthCheckBox 상태만 복원
            bioAuthCheckBox!!.isChecked = App.prefs().bioEnabled
        }
    }

    override fun onBackPressed() {
        // Navigation to MainActivity happens only when closeDrawerIfOpen() returns true.
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task instead of stacking a new copy.
        if (closeDrawerIfOpen()) {
            val goHome = Intent(this, MainActivity::class.java)
            goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(goHome)
        }
    }
}
