/*
 * Shows a paged list of recent authentication history fetched with getPartnerAuthInfo, and loads
 * the next page when the user scrolls to the bottom. onCreate builds the adapter and the scroll
 * listener, then calls onRefresh, which asks for page 1. The scroll listener and loadPage share
 * page, isLoading and totalCount. page moves forward before each request and moves back if an
 * appended page fails. Each response arrives through its own LiveData, then fills the adapter, the
 * count text and the empty-state views.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.PartnerAuthInfoRequest
import app.api.model.ResGetPartnerAuthInfo
import app.base.MenuActivity
import app.network.ApiCallback
import app.ui.callback.BackClickListener
import app.ui.dialog.HeaderController
import app.ui.dialog.MessageDialog
import app.ui.list.RecentPartnersAdapter
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call

class RecentAuthHistoryActivity : MenuActivity() {
    /** 최근 인증 이력 RecyclerView 어댑터 */
    private lateinit var partnerAdapter: RecentPartnersAdapter

    /** 최근 인증 이력 총 목록수 */
    private var totalCount = 0

    /** 최근 인증 이력 페이지 번호 */
    private var page = 1

    /** True while a page request is out, so the bottom reached again does not skip a page. */
    private var isLoading = false

    /** 최근 인증 이력 페이지 건수 */
    private val pageSize = "20"

    /** 최근 인증 이력 인증 유형 */
    private val historyType = "30"

    /**
     * Scrolls back to the top and resets paging. Old items are cleared only when the new first
     * page arrives, not here.
     */
    override fun onRefresh() {
        val scrollView = findViewById<NestedScrollView>(R.id.partnerNestedScrollView)
        scrollView.stopNestedScroll()
        scrollView.scrollTo(0, 0)
        findViewById<ImageView>(R.id.authHistoryImgTop).visibility = View.INVISIBLE
        page = 1
        // Passing true means the adapter is cleared on success, and page is not set back on
        // failure, so it stays 1.
        loadPage(1, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recent_auth_history)

        // 공통 헤더 적용
        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            findViewById<Toolbar>(R.id.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, lightStatusBar = true)

        findViewById<ImageView>(R.id.authHistoryImgTop).setOnDebouncedClick(BackClickListener(this))

        // The adapter must exist before onRefresh runs at the end of onCreate, because the
        // loadPage observer writes into it.
        partnerAdapter = RecentPartnersAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = partnerAdapter
            layoutManager = LinearLayoutManager(this@RecentAuthHistoryActivity, RecyclerView.VERTICAL, false)
        }

        // 스크롤시 최상위로 이동하는 버튼 NestedScrollView setOnScrollChangeListener 이벤트
        findViewById<NestedScrollView>(R.id.partnerNestedScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nestedView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The top button shows only while the view is scrolled away from the very top.
                if (scrollY == 0) {
                    findViewById<ImageView>(R.id.authHistoryImgTop).visibility = View.INVISIBLE
                } else {
                    if (findViewById<ImageView>(R.id.authHistoryImgTop).visibility == View.INVISIBLE) {
                        findViewById<ImageView>(R.id.authHistoryImgTop).visibility = View.VISIBLE
                    }
                }

                // totalCount starts at 0, so before the first response 0 >= 0 holds and no scroll
                // can start a second request. After a response with cnt 45 and 20 items loaded,
                // paging goes on until at least 45 items are loaded.
                if (partnerAdapter.itemCount >= totalCount) return
                if (isLoading) return
                // diff is the content height minus the viewport height, which is the largest
                // possible scrollY. For example, content 3000 and viewport 1800 give diff 1200.
                val view = nestedView.getChildAt(nestedView.childCount - 1)
                if (view != null) {
                    val diff = (view.measuredHeight - nestedView.measuredHeight)
                    // Requiring scrollY > oldScrollY limits the trigger to downward movement at
                    // the bottom, so a bounce back up does not request a page.
                    if (scrollY >= diff && scrollY > oldScrollY) {
                        // The page number advances before the request, so the next bottom hit asks
                        // for the page after this one; a failed page sets it back.
                        page++
                        loadPage(page, false)
                    }
                }
            }
        })

        onRefresh()
    }


    /**
     * 최근 인증 이력 목록을 전달 받기 위한 메소드
     * @param page 페이지 번호
     * @param isPartnerAdapterReset 최근 인증이력 RecyclerView 어댑터 초기화 유무
     */
    fun loadPage(page: Int, isPartnerAdapterReset: Boolean?) {
        showProgress()
        // Set before enqueue so that scroll events during the call return early at the isLoading
        // check.
        isLoading = true
        val client = App.apiClient()
        val apiRequest = PartnerAuthInfoRequest(page.toString(), historyType, App.prefs().userCode, pageSize)
        // Each call gets a fresh LiveData that ApiCallback fills. The observer is bound to this
        // activity's lifecycle.
        val response = MutableLiveData<ApiResponse<Any>>()
        (client.api.getPartnerAuthInfo(apiRequest) as Call<ApiResponse<Any>>).enqueue(ApiCallback(client, this, response))
        response.observe(this, Observer<ApiResponse<Any>?> {
            it?.let {
                dismissProgress()
                isLoading = false
                // The parameter page shadows the field, hence this.page. If appending page 3
                // fails, the field goes back to 2, so the next bottom hit asks for page 3 again.
                if (it.code != "0000" && isPartnerAdapterReset == false) this.page = page - 1
                when (it.code) {
                    "0000" -> {
                        val result = it.result as ResGetPartnerAuthInfo
                        totalCount = result.cnt

                        // Both callers in this class pass true or false. A null here would throw.
                        if (isPartnerAdapterReset!!) {
                            partnerAdapter.items.clear()
                            partnerAdapter.notifyDataSetChanged()
                        }
                        // A null list adds nothing but still refreshes totalCount and the count
                        // text.
                        partnerAdapter.items.addAll(result.list.orEmpty())
                        partnerAdapter.notifyDataSetChanged()

                        val tv = findViewById<TextView>(R.id.tvAuthCount)
                        // Shows the server's total count, not the number of rows loaded so far.
                        tv.text = result.cnt.toString()
                        // The choice between the empty view and the list depends on the loaded
                        // rows, not on cnt.
                        if (partnerAdapter.itemCount != 0){
                            findViewById<LinearLayout>(R.id.layoutEmptyHistory).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.list_relative_layout).visibility = View.VISIBLE
                        }else {
                            findViewById<LinearLayout>(R.id.layoutEmptyHistory).visibility =
                                View.VISIBLE
                            findViewById<RelativeLayout>(R.id.list_relative_layout).visibility =
                                View.GONE
                        }
                    }
                    "7002" -> {
                        (
                            MessageDialog.Builder(
                                this,
                                it.code,
                                it.message,
                                R.string.popup_button_ok,
                                null,
                                null
                            ).build()
                        ).showIfNotFinishing()
                    }
                    else -> {
                        // Any code other than the two above goes to showErrorPopup with the whole
                        // response.
                        showErrorPopup(it)
                    }
                }
            }
        })
    }
}
