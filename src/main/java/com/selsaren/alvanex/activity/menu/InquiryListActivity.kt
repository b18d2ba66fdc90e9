/*
 * Shows the user's inquiries as a list that loads one page at a time. onCreate sets up the header,
 * list, question button and scroll listeners, then calls onRefresh to load page 1. loadInquiries
 * sends a page request and watches a LiveData that the callback fills. A "0000" reply adds that
 * page's items to the adapter and advances pageNumber. pageNumber, hasMoreItems and isLoading are
 * shared by the scroll listener, onRefresh, onActivityResult and the reply handler, and they
 * decide when the next page is asked for.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.model.ApiResponse
import app.api.model.InquiryListRequest
import app.api.model.InquiryListResponse
import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.dialog.HeaderController
import app.ui.list.InquiryListAdapter
import app.util.extensions.setOnDebouncedClick

import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call

/**
 * 문의 목록 화면
 */
class InquiryListActivity : MenuActivity() {

    /**
     * Assigned in onCreate before onRefresh runs. Replies read and change its inquiries list
     * directly.
     */
    lateinit var adapter: InquiryListAdapter

    /**
     * The 1-based page to request next. It goes up only after a non-empty page has been added, so
     * after pages 1 and 2 arrive it holds 3.
     */
    var pageNumber = 1
    /**
     * Set to false when a page comes back empty or null, which stops bottom-of-scroll loading.
     * Refresh, a non-empty page, or a return from the question screen sets it back to true.
     */
    var hasMoreItems = true
    /** True while a page request is out, so the bottom reached again does not ask for the same page. */
    var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry_list)

        // Header
        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            findViewById<Toolbar>(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)

        // 리스트
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // 질문 버튼
        findViewById<Button>(ViewIds.btn_question).setOnDebouncedClick {
            val intent = Intent(this@InquiryListActivity, InquiryActivity::class.java)
            // Request code 2009 is the one onActivityResult checks before it reloads the list.
            startActivityForResult(intent, 2009)
        }

        // 스크롤 처리: 맨 아래까지 내려가면 다음 페이지를 불러옴
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (scrollY == 0) {
                findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
            } else {
                if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                    findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
                }
            }
            // diff reaches zero when scrollY equals the content height minus the viewport height.
            // For example, 2000 of content in an 800 viewport at scrollY 1200 gives diff 0. The
            // scrollY > oldScrollY check limits loading to downward scrolls.
            val view = v.getChildAt(v.childCount - 1)
            val diff = scrollY - (view.measuredHeight - v.measuredHeight)
            if (diff >= 0 && scrollY > oldScrollY) {
                if (hasMoreItems && !isLoading) loadInquiries(pageNumber.toString(), false)
            }
        })

        // Scrolls back to the top, re-expands the app bar and hides the button again.
        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0, 0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }

        adapter = InquiryListAdapter(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // 초기 로딩
        onRefresh()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        val data = intent.data
        // Handles this custom action by opening the detail screen for the board_seq query value.
        // It asserts that the intent carries data and does nothing if the parameter is absent.
        if (action == "com.selsaren.alvanex.pagemove") {
            val boardSeq = data!!.getQueryParameter("board_seq")
            if (boardSeq != null) {
                val nextIntent = Intent(this, InquiryDetailActivity::class.java)
                nextIntent.putExtra("board_seq", boardSeq)
                startActivity(nextIntent)
            }
        }
    }

    /**
     * Resets the scroll, the app bar and the paging state, then reloads page 1 with clear set. Old
     * items stay visible until the new first page arrives.
     */
    override fun onRefresh() {
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).stopNestedScroll()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
        findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
        findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        pageNumber = 1
        hasMoreItems = true
        loadInquiries((pageNumber).toString(), true)
    }

    private fun loadInquiries(pageNo: String, clear: Boolean) {
        isLoading = true
        val apiClient = App.apiClient()
        // Asks for the given page with a page size of 20.
        val inquiryListRequest = InquiryListRequest(pageNo, "20")
        // Each call makes its own LiveData and observes it for the lifetime of this activity, so
        // every load adds a separate observer.
        val liveData: MutableLiveData<ApiResponse<Any>> = MutableLiveData<ApiResponse<Any>>()
        (apiClient.api.getInquiryListApp(inquiryListRequest) as Call<ApiResponse<Any>>)
            .enqueue(ApiCallback(apiClient, this, liveData))
        liveData.observe(this, object : Observer<ApiResponse<Any>?> {
            override fun onChanged(apiResponse: ApiResponse<Any>?) {
                if (apiResponse != null) {
                    // Cleared on any non-null reply, including errors, so the next bottom scroll
                    // can try again.
                    isLoading = false
                    when (apiResponse.code) {
                        "0000" -> {
                            // The list is cleared only in the reply, so a failed refresh keeps the
                            // items that were already shown.
                            if (clear) {
                                adapter.inquiries.clear()
                                adapter.notifyDataSetChanged()
                            }
                            val inquiryListResponse =
                                apiResponse.result as InquiryListResponse
                            if (inquiryListResponse.list.isNullOrEmpty()) {
                                hasMoreItems = false
                                // The empty layout appears only when nothing at all is listed. An
                                // empty last page after earlier pages leaves the list in place.
                                if (adapter.inquiries.size == 0) {
                                    findViewById<LinearLayout>(ViewIds.layoutEmptyQuestionHistory)
                                        .visibility = View.VISIBLE
                                    findViewById<RecyclerView>(ViewIds.recyclerView).visibility =
                                        View.GONE
                                }
                            } else {
                                hasMoreItems = true
                                findViewById<RecyclerView>(ViewIds.recyclerView).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(ViewIds.layoutEmptyQuestionHistory)
                                    .visibility = View.GONE
                                adapter.inquiries.addAll(inquiryListResponse.list!!)
                                adapter.notifyDataSetChanged()
                                // Advanced only after a non-empty page has been added, so the next
                                // bottom scroll asks for the following page.
                                pageNumber++
                            }
                        }
                        else -> showErrorPopup(apiResponse)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the question screen (2009) reloads page 1. Unlike
        // onRefresh, this path does not reset the scroll position or the app bar.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2009 -> {
                    hasMoreItems = true
                    pageNumber = 1
                    loadInquiries((pageNumber).toString(), true)
                }
            }
        }
    }
}
