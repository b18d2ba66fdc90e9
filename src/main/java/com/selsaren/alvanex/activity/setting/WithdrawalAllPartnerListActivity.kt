/*
 * Shows partners in a two-column grid and fetches them a page at a time as the user scrolls down a
 * NestedScrollView. onCreate sets up the adapter and close button, then onRefresh requests the
 * current page with isRefresh true. After that, the scroll listener bumps page and calls
 * loadPartners(false) whenever the bottom is reached. page, isLoading and totalCount are shared
 * between the listener and the response observer: isLoading blocks overlapping requests, and
 * totalCount stops further requests once the adapter holds that many items.
 */
package com.selsaren.alvanex.activity.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.setting.listener.BackClickHandler
import app.ui.list.PartnerListAdapter
import app.api.model.ApiResponse
import app.api.model.PartnerJoinInfoRequest
import app.api.model.ResGetPartnerJoinInfo
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import androidx.lifecycle.Observer

class WithdrawalAllPartnerListActivity : BaseActivity() {
    /**
     * Sent as the size parameter of every request, as a decimal string.
     */
    private val pageSize = 20
    private lateinit var partnerAdapter: PartnerListAdapter
    /**
     * Page number sent with each request, starting at 1; it is incremented before each
     * scroll-triggered load.
     */
    private var page = 1
    private val defaultFilter = "1"
    /**
     * Starts equal to pageSize so the first scroll check passes while the list is empty. Each
     * successful response replaces it with ptnJoinCnt.
     */
    private var totalCount = 20
    /**
     * Sent as the third request parameter on every load.
     */
    private var filter = "1"
    /** True while a page request is under way, so scrolls meanwhile ask for no further page. */
    private var isLoading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_all_partner_list)
        partnerAdapter = PartnerListAdapter(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = partnerAdapter
        val gridLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = gridLayoutManager
        run {
            // 상태바를 흰색으로 하고 상태바 아이콘은 어둡게 표시
            window.statusBarColor = Color.WHITE
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(BackClickHandler(this))
        onRefresh()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int,
                oldScrollX: Int, oldScrollY: Int
            ) {
                val count = partnerAdapter.itemCount

                // 이미 전부 불러왔다면 더 이상 API 호출하지 않음
                if (count >= totalCount || isLoading) return
                // Loads only when the scroll has reached the bottom while moving down: with a
                // child 3000 px tall and a 1000 px viewport, scrollY 2000 or more triggers a load,
                // but only if scrollY grew since the last event.
                if (v.getChildAt(v.childCount - 1) != null && scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    // Incremented before the call so the request carries the next page number.
                    ++page
                    loadPartners(false)
                }
            }
        })
    }

    override fun onRefresh() {
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).stopNestedScroll()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
        loadPartners(true)
    }

    fun loadPartners(isRefresh: Boolean?) {
        // Set before the request is made so that scroll events during it are ignored; it is
        // cleared on any response, even a null one.
        isLoading = true
        App.apiClient().getPartnerJoinInfo(this, PartnerJoinInfoRequest(page.toString(), pageSize.toString(), filter))
            .observe(
                this, object : Observer<ApiResponse<ResGetPartnerJoinInfo>?> {
                    override fun onChanged(response: ApiResponse<ResGetPartnerJoinInfo>?) {
                        isLoading = false
                        if (response == null) return
                        when (response.code) {
                            "0000" -> {
                                // The server's total replaces the placeholder, so the scroll guard
                                // compares against the real count from here on.
                                totalCount = response.result!!.ptnJoinCnt
                                // On refresh, existing items are dropped first so the page
                                // replaces the list rather than adding to it.
                                if (isRefresh!!) {
                                    partnerAdapter.items.clear()
                                    partnerAdapter.notifyDataSetChanged()
                                }
                                // A null list appends nothing, but totalCount has still been
                                // updated.
                                partnerAdapter.items.addAll(response.result!!.list.orEmpty())
                                partnerAdapter.notifyDataSetChanged()
                            }

                            else -> showErrorPopup(response)
                        }
                    }
                })
    }
}
