/*
 * Shows the notice list with paging. loadPage asks for 20 records per page, appends them to the
 * adapter and advances pageNumber only when a page comes back non-empty; an empty page sets
 * hasMore false and stops further loads. The NestedScrollView listener loads the next page when
 * the bottom is reached while scrolling down, and it toggles a scroll-to-top button. onRefresh
 * resets paging to page 1 and reloads with clearing. A "com.selsaren.alvanex.pagemove" intent
 * carrying board_seq also opens NoticeDetailActivity on top of the list, from onCreate or
 * onNewIntent.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.NoticeListResponse
import app.api.model.ReqGetNoticeListByLang
import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode
import app.ui.list.NoticeListAdapter
import app.util.extensions.setOnDebouncedClick
import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call

class NoticeListActivity : MenuActivity() {
    /**
     * Next page to request, sent as pageIndex. It starts at 1 and rises by one for each non-empty
     * page, so after the first page loads the next bottom scroll asks for "2".
     */
    private var pageNumber = 1
    /**
     * Becomes false on an empty or null page list, which stops the scroll listener from loading
     * more until onRefresh sets it back.
     */
    private var hasMore = true
    /** True while a page request is out, so the bottom reached again does not ask for the same page. */
    private var isLoading = false
    private lateinit var adapter: NoticeListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_list)

        HeaderController(
            HeaderMode.BACK_MENU,
            this,
            findViewById<Toolbar>(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager

        findViewById<NestedScrollView>(ViewIds.nestedScrollView).setOnScrollChangeListener { view: NestedScrollView, _, scrollY, _, oldScrollY ->
            val atTop = (scrollY == 0)
            // The top button is hidden only at scrollY 0 and shown at any other offset.
            if (atTop) {
                findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
            } else {
                if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                    findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
                }
            }

            val v = view.getChildAt(view.childCount - 1)
            // The last child's height minus the viewport height is the largest scroll offset. For
            // example, content 3000 px tall in a 1000 px view counts as the bottom from scrollY
            // 2000.
            val atBottom = scrollY >= (v.measuredHeight - view.measuredHeight)

            // bottom reached while scrolling down
            if (atBottom && scrollY > oldScrollY) {
                // Requests pageNumber as it stands, without clearing, so rows are appended to
                // those already shown.
                if (hasMore && !isLoading) {
                    // fetch data
                    loadPage(pageNumber.toString(), false)
                }
            }
        }

        // Scrolls back to the top, re-expands the app bar and hides the button itself.
        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0, 0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }

        adapter = NoticeListAdapter(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // The list load starts before any deep-linked detail screen opens, so the list is already
        // loading beneath that screen.
        onRefresh()

        val intent = this.intent!!
        if ("com.selsaren.alvanex.pagemove" == intent.action) {
            val uri = intent.data!!

            val boardSeq = uri.getQueryParameter("board_seq")

            if (null != boardSeq) {
                val goNoticeDetail = Intent(this@NoticeListActivity, NoticeDetailActivity::class.java)
                goNoticeDetail.putExtra("board_seq", boardSeq)
                startActivity(goNoticeDetail)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Does the same detail launch as onCreate, for an intent delivered to the existing
        // instance; the list is not reloaded here.
        if (intent!!.action == "com.selsaren.alvanex.pagemove") {
            val uri = intent.data!!

            val boardSeq = uri.getQueryParameter("board_seq")

            if (null != boardSeq) {
                val goNoticeDetail = Intent(this@NoticeListActivity, NoticeDetailActivity::class.java)
                goNoticeDetail.putExtra("board_seq", boardSeq)
                startActivity(goNoticeDetail)
            }
        }
    }

    override fun onRefresh() {
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).stopNestedScroll()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
        findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
        findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE

        // The field is reset before it is passed, so this request asks for page "1".
        pageNumber = 1
        hasMore = true
        loadPage(pageNumber.toString(), true)
    }

    /**
     * The parameter pageNumber shadows the field, which is why the increment below names
     * this@NoticeListActivity.
     */
    fun loadPage(pageNumber: String, clear: Boolean) {
        isLoading = true
        val repository = App.apiClient()
        val request = ReqGetNoticeListByLang(
            pageIndex = pageNumber,
            recordCountPerPage = "20"
        )
        val localObj = MutableLiveData<ApiResponse<Any>>()
        (repository.api.getNoticeListByLang(request) as Call<ApiResponse<Any>>)
            .enqueue(ApiCallback(repository, this, localObj))
        localObj.observe(this, object : Observer<ApiResponse<Any>?> {
            override fun onChanged(data: ApiResponse<Any>?) {
                data?.let {
                    // isLoading is cleared for every non-null reply, error codes included, so a
                    // failed page can be requested again on the next bottom scroll.
                    isLoading = false
                    when (data.code) {
                        "0000" -> {
                            // Clearing waits for the reply, so the old rows stay on screen until
                            // page 1 arrives.
                            if (clear) {
                                adapter.items.clear()
                                adapter.notifyDataSetChanged()
                            }

                            if ((data.result as NoticeListResponse).list.isNullOrEmpty()) {
                                hasMore = false
                                // The empty view replaces the list only when nothing has been
                                // loaded at all; an empty later page just ends paging.
                                if (adapter.items.size == 0) {
                                    findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
                                    findViewById<LinearLayout>(ViewIds.notice_list_empty).visibility = View.VISIBLE
                                }
                            } else {
                                hasMore = true
                                adapter.items.addAll((data.result as NoticeListResponse).list!!)
                                adapter.notifyDataSetChanged()
                                this@NoticeListActivity.pageNumber++
                            }
                        }

                        else -> {
                            this@NoticeListActivity.showErrorPopup(it) // 서버 메시지 혹은 공통 메시지
                        }
                    }
                }
            }
        })
    }
}
