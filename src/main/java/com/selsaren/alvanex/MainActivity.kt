package com.selsaren.alvanex

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DataUpdateObserver
import app.core.MainDataObserver
import app.base.MenuActivity
import app.ui.dialog.HeaderController
import app.ui.dialog.MessageDialog
import app.restore.LinkHandler
import app.ui.list.AlarmActionListener
import app.ui.list.MainAdapter
import app.api.model.ApiResponse
import app.api.model.HomePartnerListResponse
import app.api.model.LinkUrl
import app.api.model.MainAdapterItem
import app.api.model.ReqGetHomePartnerList
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.activity.register.OnboardingActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.widget.PMenu
import j0.q.l
import j0.q.m
import q0.a.a.c

class MainActivity : MenuActivity(), AlarmActionListener {
    private lateinit var pActionBar: HeaderController
    private lateinit var mainAdapter: MainAdapter

    // For partner list
    private val category = 5
    private val pageSize = 5
    private var page = 1
    private var isFirstLoad = true

    private fun loadItems() {
        showProgress()
        val client = App.apiClient()
        val liveData = l<ApiResponse>()
        client.server.getHomePartnerList(ReqGetHomePartnerList(category, page, pageSize))
            .enqueue(ApiCallback(client, this, liveData))
        liveData.d(this, m<ApiResponse> { apiResponse ->
            if (apiResponse == null) return@m
            dismissProgress()
            if (apiResponse.code != "0000") {
                showErrorPopup(apiResponse)
                return@m
            }

            // Add partner list section and items.
            if (page == 1) {
                val rsp = apiResponse.result!! as HomePartnerListResponse
                val items = mainAdapter.items

                // Remove the previous partner section and its items.
                var removedCount = 0
                var removedStart = -1
                for (i in items.size - 1 downTo 0) {
                    if (items[i].type == mainAdapter.partnerSectionType || items[i].type == mainAdapter.partnerItemType) {
                        items.removeAt(i)
                        removedCount++
                        removedStart = i
                    }
                }
                if (removedStart != -1) {
                    mainAdapter.notifyItemRangeRemoved(removedStart, removedCount)
                }

                if (rsp.list.isNotEmpty()) {
                    // Insert right after the leading top items.
                    var position = 0
                    for (i in 0 until items.size) {
                        if (items[i].type != mainAdapter.topSectionType && items[i].type != mainAdapter.topItemType) {
                            position = i
                            break
                        }
                        if (i == items.size - 1) {
                            position = items.size
                        }
                    }
                    items.add(position, MainAdapterItem(mainAdapter.partnerSectionType, rsp.section))
                    for (i in 0 until rsp.list.size) {
                        items.add(position + i + 1, MainAdapterItem(mainAdapter.partnerItemType, rsp.list[i]))
                    }
                    mainAdapter.notifyItemRangeInserted(position, rsp.list.size + 1)
                    mainAdapter.listener.onRefresh2()
                }
            } else {
                val list = (apiResponse.result!! as HomePartnerListResponse).list
                if (list.isNotEmpty()) {
                    val items = mainAdapter.items

                    // Append after the top items and the partner items already shown.
                    var position = 0
                    for (i in 0 until items.size) {
                        if (items[i].type != mainAdapter.topSectionType && items[i].type != mainAdapter.topItemType
                            && items[i].type != mainAdapter.partnerSectionType && items[i].type != mainAdapter.partnerItemType
                        ) {
                            position = i
                            break
                        }
                        if (i == items.size - 1) {
                            position = items.size
                        }
                    }
                    for (i in 0 until list.size) {
                        items.add(position + i, MainAdapterItem(mainAdapter.partnerItemType, list[i]))
                    }
                    mainAdapter.notifyItemRangeInserted(position, list.size)
                }
            }

            val nextOffset = page * pageSize
            val thisPageSize = (apiResponse.result!! as HomePartnerListResponse).cnt
            if (nextOffset < thisPageSize) {
                mainAdapter.setMoreVisible(true)
            } else {
                mainAdapter.setMoreVisible(false)
            }
        })
    }

    override fun finish() {
        c.b().n(pActionBar)
        super.finish()
        c.b().n(this)
    }

    override fun onMoreClick() {
        page += 1
        loadItems()
    }

    override fun onBackPressed() {
        if (closeDrawerIfOpen()) {
            (
                MessageDialog
                    .Builder(
                        this,
                        null,
                        getString(R.string.home_close_popup),
                        getString(R.string.popup_button_yes),
                        getString(R.string.popup_button_no),
                        DialogInterface.OnClickListener { _, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                finish()
                            }
                        }
                    )
                    .build()
            ).showIfNotFinishing()
        }

    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (!App.prefs().prefs.getBoolean("onboarding", false)) {
            startActivity(Intent(this, OnboardingActivity::class.java))
        }

        pActionBar =
                HeaderController(
                    HeaderController.HeaderMode.QR_AL_MENU,
                    this,
                    findViewById<Toolbar>(ViewIds.toolbar),
                    drawerLayout
                ).apply {
                    applyStatusBarColor(0x80ffffff.toInt(), true)
                }

        // Scroll to top button
        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }

        findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(
            object : RecyclerView.t() {
                override fun a(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val firstView = layoutManager.q1(0, layoutManager.A(), true, false)
                            val firstVisibleItem = if (firstView == null) {
                                RecyclerView.NO_POSITION
                            } else {
                                layoutManager.S(firstView)
                            }
                            if (firstVisibleItem == 0) {
                                findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
                            }
                        }
                    }
                }

                override fun b(rv: RecyclerView, dx: Int, dy: Int) {
                    if (dy != 0) {
                        if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
                        }
                    }
                }
            })

        // Handle deep link.
        intent.getParcelableExtra<LinkUrl>("link_url_data")?.let {
            LinkHandler(this).openLink(it)
        }


        // recyclerview
        mainAdapter = MainAdapter(this, this)
        page = 1
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            adapter = mainAdapter
        }
    }

    @q0.a.a.m
    fun onMessageEvent(linkUrlData: LinkUrl) {
        // Update intent.
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("link_url_data", linkUrlData)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        if (maybeChangeMenu(intent)) return
        maybeHandleDeepLink(intent)
    }

    private fun maybeChangeMenu(intent: Intent): Boolean {
        if (intent.action != "action_change_menu") return false
        val menu = intent.getSerializableExtra("menu") ?: return false
        if (menu !is PMenu.MenuTarget) return false
        if ((menu.activityClass as Any) is Activity) return false
        startActivity(Intent(this, menu.activityClass))
        return true
    }

    private fun maybeHandleDeepLink(intent: Intent) {
        intent.getParcelableExtra<LinkUrl>("link_url_data")?.let {
            LinkHandler(this).openLink(it)
        }
    }

    override fun onResume() {
        super.onResume()

        page = 1
        showProgress()
        val client = App.apiClient()
        val liveData = l<ApiResponse>()
        val response = client.server.getMainInfo(mapOf("" to ""))
        response.enqueue(ApiCallback(client, this, liveData))
        liveData.d(this, DataUpdateObserver(this))

        if (!isFirstLoad) return
        isFirstLoad = false

        showProgress()
        val client2 = App.apiClient()
        val liveData2 = l<ApiResponse>()
        val response2 = client2.server.getMainData(mapOf("" to ""))
        response2.enqueue(ApiCallback(client2, this, liveData2))
        liveData2.d(this, MainDataObserver(this))

        // for partner list
        loadItems()
    }

    override fun onStart() {
        super.onStart()
        pActionBar.registerEventBusIfNeeded()
        // Register with the event bus only if not registered yet.
        val eventBus = c.b()
        val registered = synchronized(eventBus) {
            eventBus.b.containsKey(this)
        }
        if (!registered) {
            c.b().l(this)
        }
    }

    override fun onRefresh2() {
        findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
    }

}
