/*
 * Shows a paged list of events under two tabs: ongoing (list type "1") and ended (list type "3").
 * loadEvents requests pages of 20 items. On a refresh it clears the adapter, and otherwise it
 * appends, advancing pageNumber only after a page that returned items. hasMoreItems and isLoading
 * decide whether reaching the bottom of the NestedScrollView asks for the next page of the current
 * tab. Tab selection and loadData restart at page 1. A pagemove intent delivered to the running
 * screen opens EventDetailActivity for its board_seq.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.model.ApiResponse
import app.api.model.EventListRequest
import app.api.model.EventListResponse
import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode
import app.ui.list.EventListAdapter

import app.util.extensions.setOnDebouncedClick

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import retrofit2.Call

class EventListActivity : MenuActivity() {
    /**
     * The adapter is set near the end of onCreate, before loadData, and the tab and scroll
     * listeners read it.
     */
    lateinit var eventlistadapter: EventListAdapter
    /**
     * Set false when a page returns no items. It turns true again only through loadData or a page
     * that returns items; switching tabs alone leaves it as it is.
     */
    var hasMoreItems = true
    /**
     * The next page to request. It starts at 1 and rises after each non-empty page, so after two
     * filled pages it is 3.
     */
    var pageNumber = 1
    /** True while a page request is out, so the bottom reached again does not ask for the same page. */
    var isLoading = false
    /**
     * The type to reload on refresh: "1" for ongoing, "3" for ended.
     */
    var listType = "1"
    /**
     * 0 means the ongoing tab; endTabIndex means the ended tab.
     */
    var tabPosition = 0
    val endTabIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)
        HeaderController(HeaderMode.BACK_MENU, this, findViewById(ViewIds.toolbar), drawerLayout)
            .applyStatusBarColor(Color.WHITE, true)

        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Tabs
        val tabs = findViewById<TabLayout>(ViewIds.tablayout)
        // Only the first added tab is selected, because tabCount is 0 then. Since the listener is
        // attached afterwards, this initial selection fires no load; loadData does the first load
        // instead.
        tabs.newTab().setText(R.string.event_ing_event)
            .let { tabs.addTab(it, tabs.tabCount == 0) }
        tabs.newTab().setText(R.string.event_end_event)
            .let { tabs.addTab(it, tabs.tabCount == 0) }
        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Any selection restarts the chosen type at page 1 as a refresh, which clears the
            // current items once the response succeeds.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabPosition = tab.position
                if (tabPosition == 0) {
                    pageNumber = 1
                    listType = "1"
                    loadEvents(listType, pageNumber.toString(), true)
                } else if (tabPosition == endTabIndex) {
                    pageNumber = 1
                    listType = "3"
                    loadEvents(listType, pageNumber.toString(), true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        tabs.addOnTabSelectedListener(tabListener)

        // Scroll listener
        val nestedScrollView = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
        val imgTop = findViewById<ImageView>(ViewIds.imgTop)
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The scroll-to-top button stays hidden at the very top and appears once the view
                // is scrolled at all.
                if (scrollY == 0) {
                    imgTop.visibility = View.INVISIBLE
                } else if(imgTop.visibility == View.INVISIBLE){
                    imgTop.visibility = View.VISIBLE
                }
                // diff is the largest possible scroll offset. For example, a 3000 px child in a
                // 1000 px view gives 2000, so the bottom counts as reached at scrollY 2000.
                val view: View = v.getChildAt(v.childCount - 1)
                val diff: Int = view.measuredHeight - v.measuredHeight
                if (scrollY >= diff) {
                    // Only downward movement at the bottom triggers a load, so settling or
                    // scrolling back up does not fire one.
                    if (scrollY > oldScrollY) {
                        // Once a page has come back empty, hasMoreItems stops further bottom loads
                        // on this tab.
                        if (hasMoreItems && !isLoading) {
                            if (tabPosition == 0) {
                                loadEvents("1", pageNumber.toString(), false)
                            } else if (tabPosition == endTabIndex) {
                                loadEvents("3", pageNumber.toString(), false)
                            }
                        }
                    }
                }
            }
        })
        // The button scrolls back to the top, re-expands the app bar and hides itself at once,
        // without waiting for a scroll callback.
        imgTop.setOnDebouncedClick {
            nestedScrollView.smoothScrollTo(0, 0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            imgTop.visibility = View.INVISIBLE
        }

        // Adapter
        val adapter = app.ui.list.EventListAdapter(this)
        recyclerView.adapter = adapter
        eventlistadapter = adapter
        loadData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent and, for pagemove, its data are asserted non-null. A pagemove without
        // board_seq does nothing.
        if (intent!!.action == "com.selsaren.alvanex.pagemove") {
            val boardSeq = intent.data!!.getQueryParameter("board_seq")
            if (boardSeq != null) {
                val intent = Intent(this, EventDetailActivity::class.java)
                intent.putExtra("board_seq", boardSeq)
                startActivity(intent)
            }
        }
    }

    override fun loadData() {
        // Stopping and resetting the scroll first keeps a fling from reaching the bottom and
        // requesting another page during the refresh.
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).stopNestedScroll()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
        findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
        findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        hasMoreItems = true
        pageNumber = 1
        // This reloads the currently selected type from page 1 and re-enables paging.
        loadEvents(listType, pageNumber.toString(), true)
    }

    fun loadEvents(eventType: String, pageNum: String, isRefresh: Boolean) {
        val service = App.apiClient()
        // The page size is fixed at "20", and the stored user code is sent with every request.
        val req = EventListRequest(eventType, pageNum, "20", App.prefs().userCode)
        isLoading = true
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (service.api.getEventList(req) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, this, liveData))
        liveData.observe(this, Observer<ApiResponse<Any>?> {
            if (it == null) return@Observer
            // The loading flag clears on any non-null response, including errors, so a failed page
            // can be requested again by scrolling.
            isLoading = false
            when (it.code) {
                "0000" -> {
                    // Clearing happens only on success, so when a refresh fails, the old items
                    // stay visible.
                    if (isRefresh) {
                        eventlistadapter.items.clear()
                        eventlistadapter.notifyDataSetChanged()
                    }
                    val resultData = it.result as EventListResponse
                    // An empty page stops paging. The empty-state view for the requested type
                    // shows only if the list then holds nothing; a non-empty page hides both empty
                    // views.
                    if (resultData.list.isNullOrEmpty()) {
                        hasMoreItems = false
                        if (eventlistadapter.items.size == 0) {
                            val emptyEnd = findViewById<LinearLayout>(ViewIds.layoutEmptyEndEvent)
                            val emptyIng = findViewById<LinearLayout>(ViewIds.layoutEmptyIngEvent)
                            if (eventType == "3") {
                                emptyEnd.visibility = View.VISIBLE
                                emptyIng.visibility = View.GONE
                            } else {
                                emptyEnd.visibility = View.GONE
                                emptyIng.visibility = View.VISIBLE
                            }
                        }

                    } else {
                        hasMoreItems = true
                        findViewById<LinearLayout>(ViewIds.layoutEmptyEndEvent).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.layoutEmptyIngEvent).visibility = View.GONE
                        eventlistadapter.items.addAll(resultData.list!!)
                        eventlistadapter.notifyDataSetChanged()
                        // The counter advances only here, so an empty or failed page is requested
                        // again with the same number next time.
                        pageNumber++
                    }
                }
                else -> showErrorPopup(it)
            }
        })
    }
}
