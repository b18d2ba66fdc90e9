/*
 * Lets the user choose a withdrawal reason and passes it on to CheckWithdrawalActivity. onCreate
 * shows progress and requests the reason list through ApiCallback into a LiveData that
 * ReasonListObserver watches. It also wires the close and send buttons to
 * WithdrawalReasonClickHandler with 0 and 1. submitWithdrawalReason takes the checked radio
 * button's id as the reason code, attaches the typed text only for code "100", and starts the next
 * screen with both values as extras.
 */
package com.selsaren.alvanex.activity.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.base.BaseActivity
import app.setting.listener.NoOpCheckChangeListener
import app.setting.listener.ReasonListObserver
import app.api.model.ApiResponse
import app.api.model.RevokedReasonListResponse
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.CheckWithdrawalActivity
import com.selsaren.alvanex.app.R
import androidx.lifecycle.MutableLiveData
import unnamed.WithdrawalReasonClickHandler

class WithdrawalReasonActivity : BaseActivity() {

    lateinit var radioButtonList: List<RevokedReasonListResponse.RevokedReason>
    lateinit var rb: Array<RadioButton?>
    /**
     * Stays "100" when no radio button is checked, so the submit path then sends the free-text
     * reason.
     */
    var selectedReasonCd: String? = "100"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_reason)
        showProgress()

        // 탈퇴 사유 코드 조회
        val repository = App.apiClient()
        val reasonListData = MutableLiveData<ApiResponse<RevokedReasonListResponse>>()
        repository.api.getRevokedReasonList(mapOf("" to "")).enqueue(ApiCallback(repository, this, reasonListData))
        // LiveData passes its latest value to a newly added active observer, so registering after
        // enqueue still delivers the result.
        reasonListData.observe(this, ReasonListObserver(this))

        // The reason field starts non-focusable, so it takes no keyboard input while that holds.
        findViewById<EditText>(ViewIds.etReason).isFocusable = false

        run {
            // 상태바를 흰색으로 하고 상태바 아이콘은 어둡게 표시
            window.statusBarColor = Color.WHITE
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(WithdrawalReasonClickHandler(0, this))
        findViewById<RadioGroup>(ViewIds.rgReason).setOnCheckedChangeListener(NoOpCheckChangeListener)
        findViewById<TextView>(ViewIds.tvSend).setOnDebouncedClick(WithdrawalReasonClickHandler(1, this))
    }

    companion object {
        @JvmStatic
        fun submitWithdrawalReason(activity: WithdrawalReasonActivity) {
            if (activity.findViewById<RadioGroup>(ViewIds.rgReason).checkedRadioButtonId != -1) {
                // The checked button's view id itself becomes the code string: an id of 200 gives
                // "200".
                activity.selectedReasonCd = activity.findViewById<RadioGroup>(ViewIds.rgReason).checkedRadioButtonId.toString() + ""
            }
            var revokedReason: String? = null
            // 코드 100이 선택된 경우 직접 입력한 사유를 함께 전달
            if (activity.selectedReasonCd == "100") {
                if (!activity.findViewById<EditText>(ViewIds.etReason).text.toString().isBlank()
                ) {
                    revokedReason = activity.findViewById<EditText>(ViewIds.etReason).text.toString()
                }
            }
            // Extras are "revoked_cd" and "revoked_reason"; revoked_reason may be null.
            val intent = Intent(activity, CheckWithdrawalActivity::class.java)
            intent.putExtra("revoked_cd", activity.selectedReasonCd)
            intent.putExtra("revoked_reason", revokedReason)
            activity.startActivity(intent)
        }
    }
}
