/*
 * Shows the withdrawal screen. It has an agreement checkbox, a withdrawal button, an "all list"
 * entry and a two-column grid of partner join info loaded from the API. onCreate creates
 * partnerAdapter before calling loadData, and loadData requests one page using the current page,
 * pageSize and partnerCode. The result goes to WithdrawalListObserver. Code outside this class
 * reaches the adapter through the companion's getPartnerAdapter.
 */
package com.selsaren.alvanex.activity.setting

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.PartnerJoinInfoRequest
import app.api.model.ResGetPartnerJoinInfo
import app.base.MenuActivity
import app.setting.listener.AgreeCheckChangeListener
import app.setting.listener.WithdrawalListObserver
import app.ui.dialog.HeaderController
import app.ui.list.PartnerListAdapter
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import unnamed.WithdrawalClickHandler

class WithdrawalActivity : MenuActivity() {

    lateinit var partnerAdapter: PartnerListAdapter
    @JvmField var isLoading = false

    var page = 1
    val pageSize = 20
    var partners = mutableListOf<ResGetPartnerJoinInfo.PartnerJoinInfo>()
    private val defaultCode = "1"
    private var partnerCode : String = defaultCode
    @JvmField var sortOrder: String? = "N"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_withdrawal)
        
        // 상태바 글씨 색상 변경 (어두운 색으로)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        (findViewById<CheckBox>(R.id.chkWithdrawal)).setOnCheckedChangeListener(AgreeCheckChangeListener(this))

        // The integer in WithdrawalClickHandler tells the handlers apart: 0 for the withdrawal
        // button and 1 for the "all list" row.
        findViewById<Button>(R.id.btnWithdrawal).setOnDebouncedClick(WithdrawalClickHandler(0, this))
        findViewById<LinearLayout>(R.id.allList).setOnDebouncedClick(WithdrawalClickHandler(1, this))

        //RecyclerView
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        // HeaderController로 탑메뉴 설정
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The status bar is set to white with dark icons both above and again through the header.
        // The header gets the drawerLayout inherited from MenuActivity.
        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            toolbar,
            drawerLayout
        ).applyStatusBarColor(color = Color.WHITE, lightStatusBar = true)
        
        // The adapter must exist before loadData runs, because the companion accessor reads this
        // lateinit field.
        partnerAdapter = PartnerListAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = partnerAdapter

        loadData()
    }

    override fun loadData() {
        // All paging values are sent as strings. With the initial state this builds the request
        // ("1", "20", "1"): page 1, 20 items, partner code "1".
        App.apiClient().getPartnerJoinInfo(this, PartnerJoinInfoRequest(page.toString(), pageSize.toString(), partnerCode))
            .observe(this, WithdrawalListObserver(this, true))
    }

    companion object {

        fun getPartnerAdapter(withdrawalActivity: WithdrawalActivity): PartnerListAdapter {

            // Calling this before onCreate has assigned the adapter throws
            // UninitializedPropertyAccessException, because the field is lateinit.
            return withdrawalActivity.partnerAdapter
        }
    }
}
