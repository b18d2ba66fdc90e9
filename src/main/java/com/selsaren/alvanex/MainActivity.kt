/*
 * Hosts the home screen: a RecyclerView filled by MainAdapter from three requests. onResume
 * fetches main info on every resume and, once per instance, the channel list and the first page of
 * partners. Partner pages come from loadItems, which splices a section row and image rows into the
 * adapter's shared items list and toggles the adapter's more button from the page arithmetic;
 * onMoreClick advances page and calls it again. Deep links arrive as a LinkUrl extra in onCreate
 * or onNewIntent, or as EventBus posts that relaunch this activity. onStart and finish pair the
 * EventBus registration of the activity and its header controller.
 */
package com.selsaren.alvanex

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DataUpdateObserver
import app.core.MainDataObserver
import app.base.MenuActivity
import app.ui.dialog.HeaderController
import app.ui.dialog.MessageDialog
import app.restore.LinkHandler
import app.ui.list.MainAdapterListener
import app.ui.list.MainAdapter
import app.api.model.ApiResponse
import app.api.model.HomePartnerListResponse
import app.api.model.LinkUrl
import app.api.model.MainAdapterItem
import app.api.model.ReqGetHomePartnerList
import app.network.ApiCallback
import app.api.model.HomeChannelListResponse
import app.api.model.MainInfoResponse
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.activity.register.OnboardingActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.widget.PMenu
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : MenuActivity(), MainAdapterListener {
    private lateinit var pActionBar: HeaderController
    /**
     * Created in onCreate; loadItems reads and mutates its items list directly, so it must exist
     * before onResume triggers the first load.
     */
    lateinit var mainAdapter: MainAdapter

    // For partner list
    private val category = 5
    /**
     * Partner page size, used both in the request and in the more-button arithmetic at the end of
     * loadItems; category is sent unchanged with every request.
     */
    private val pageSize = 5
    /**
     * 1-based page of partners; onMoreClick increments it before calling loadItems. Page 1
     * replaces the partner section, while later pages append to it.
     */
    private var page = 1
    /**
     * Cleared on the first onResume so the channel list and first partner page are requested once
     * per activity instance, not on every return to the screen.
     */
    private var isFirstLoad = true

    /**
     * Requests the current page of partners and applies the result when the LiveData fires. Each
     * call creates a fresh LiveData and a lifecycle-bound observer, so the result is dropped if
     * the activity is destroyed first.
     */
    private fun loadItems() {
        showProgress()
        val client = App.apiClient()
        val liveData = MutableLiveData<ApiResponse<HomePartnerListResponse>>()
        client.api.getHomePartnerList(ReqGetHomePartnerList(category, page, pageSize))
            .enqueue(ApiCallback(client, this, liveData))
        liveData.observe(this, Observer<ApiResponse<HomePartnerListResponse>> { apiResponse ->
            if (apiResponse == null) return@Observer
            // Progress is dismissed before the code is checked, so an error response does not
            // leave it showing.
            dismissProgress()
            // Any code other than "0000" shows the error popup and stops, leaving the list and the
            // more button unchanged.
            if (apiResponse.code != "0000") {
                showErrorPopup(apiResponse)
                return@Observer
            }

            // Add partner list section and items.
            if (page == 1) {
                // On success the result is asserted non-null; a null result throws here.
                val rsp = apiResponse.result!!
                val items = mainAdapter.items

                // Remove the previous partner section and its items.
                var removedCount = 0
                var removedStart = -1
                // Walks backward so removeAt does not shift indices still to be visited;
                // removedStart ends at the lowest removed index. The single range notification
                // below matches the list as long as the partner rows sat together, e.g. rows 3 to
                // 7 removed gives (3, 5).
                for (i in items.size - 1 downTo 0) {
                    if (items[i].type == mainAdapter.TYPE_PARTNER || items[i].type == mainAdapter.TYPE_PARTNER_IMAGE) {
                        items.removeAt(i)
                        removedCount++
                        removedStart = i
                    }
                }
                if (removedStart != -1) {
                    mainAdapter.notifyItemRangeRemoved(removedStart, removedCount)
                }

                if (!rsp.list.isNullOrEmpty()) {
                    // Insert right after the leading top items.
                    var position = 0
                    // Finds the first row that is neither header nor channel. If every row is one
                    // of those, position becomes items.size, and an empty list leaves 0. E.g.
                    // [HEADER, CHANNEL, other] gives 2, and [HEADER, CHANNEL] also gives 2.
                    for (i in 0 until items.size) {
                        if (items[i].type != mainAdapter.TYPE_HEADER && items[i].type != mainAdapter.TYPE_CHANNEL) {
                            position = i
                            break
                        }
                        if (i == items.size - 1) {
                            position = items.size
                        }
                    }
                    // The section row goes at position and each partner image follows it, so n
                    // partners add n + 1 rows, matching the notification count.
                    items.add(position, MainAdapterItem(mainAdapter.TYPE_PARTNER, rsp.section))
                    for (i in 0 until rsp.list!!.size) {
                        items.add(position + i + 1, MainAdapterItem(mainAdapter.TYPE_PARTNER_IMAGE, rsp.list!![i]))
                    }
                    mainAdapter.notifyItemRangeInserted(position, rsp.list!!.size + 1)
                    // The adapter's listener is notified after insertion; this activity's own
                    // onItemsInserted scrolls the list back to the top.
                    mainAdapter.listener.onItemsInserted()
                }
            } else {
                // Pages after the first add only image rows, with no new section row.
                val list = apiResponse.result!!.list.orEmpty()
                if (list.isNotEmpty()) {
                    val items = mainAdapter.items

                    // Append after the top items and the partner items already shown.
                    var position = 0
                    // Skips header, channel and the partner rows already present, so new images
                    // land right after the last partner image; e.g. [HEADER, PARTNER, IMG, IMG,
                    // other] gives 4.
                    for (i in 0 until items.size) {
                        if (items[i].type != mainAdapter.TYPE_HEADER && items[i].type != mainAdapter.TYPE_CHANNEL
                            && items[i].type != mainAdapter.TYPE_PARTNER && items[i].type != mainAdapter.TYPE_PARTNER_IMAGE
                        ) {
                            position = i
                            break
                        }
                        if (i == items.size - 1) {
                            position = items.size
                        }
                    }
                    for (i in 0 until list.size) {
                        items.add(position + i, MainAdapterItem(mainAdapter.TYPE_PARTNER_IMAGE, list[i]))
                    }
                    mainAdapter.notifyItemRangeInserted(position, list.size)
                }
            }

            // More stays visible while the rows fetched so far, page * pageSize, fall short of
            // cnt: page 2 with cnt 12 gives 10 < 12, so it is shown; cnt 10 hides it.
            val nextOffset = page * pageSize
            val thisPageSize = apiResponse.result!!.cnt
            if (nextOffset < thisPageSize) {
                mainAdapter.setMoreVisible(true)
            } else {
                mainAdapter.setMoreVisible(false)
            }
        })
    }

    /**
     * The header controller is unregistered before super.finish() and this activity after it,
     * undoing the registrations made in onStart.
     */
    override fun finish() {
        EventBus.getDefault().unregister(pActionBar)
        super.finish()
        EventBus.getDefault().unregister(this)
    }

    override fun onMoreClick() {
        page += 1
        loadItems()
    }

    override fun onBackPressed() {
        // The exit dialog is shown only when closeDrawerIfOpen() returns true; otherwise back does
        // nothing here, as super.onBackPressed() is not called.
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
                                // Only the positive button finishes the activity.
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
            // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
            // stacking another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Onboarding opens over this screen until the "onboarding" preference is true;
        // MainActivity stays underneath and keeps loading.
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
                    // 0x80ffffff is a Long literal in Kotlin, so toInt() is needed to pass it as
                    // an ARGB color int.
                    applyStatusBarColor(0x80ffffff.toInt(), true)
                }

        // Scroll to top button
        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            // Jumping to 0 also expands the app bar and hides the button, which onScrolled shows
            // again on the next vertical movement.
            findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }

        findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // When scrolling stops with row 0 fully visible, the button is hidden,
                            // which covers returning to the top by hand.
                            if (firstVisibleItem == 0) {
                                findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
                            }
                        }
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Any vertical movement, up or down, shows the top button.
                    if (dy != 0) {
                        if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                            findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
                        }
                    }
                }
            })

        // Handle deep link.
        intent.getParcelableExtra<LinkUrl>("link_url_data")?.let {
            // Handles a link passed at creation, e.g. one forwarded in SplashActivity's extras;
            // later links arrive through onNewIntent.
            LinkHandler(this).openLink(it)
        }


        // recyclerview
        mainAdapter = MainAdapter(this, this)
        // Page is reset so the first loadItems from onResume requests page 1 and builds the
        // section row.
        page = 1
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            adapter = mainAdapter
        }
    }

    /**
     * Receives LinkUrl posts from EventBus while registered and relaunches this activity with the
     * link in the same extra that onCreate and onNewIntent read.
     */
    @Subscribe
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
        // A menu-change intent is handled on its own; any deep link extra it carries is ignored.
        if (maybeChangeMenu(intent)) return
        maybeHandleDeepLink(intent)
    }

    private fun maybeChangeMenu(intent: Intent): Boolean {
        if (intent.action != "action_change_menu") return false
        val menu = intent.getSerializableExtra("menu") ?: return false
        if (menu !is PMenu.MenuTarget) return false
        // Rejects a menu target whose class is not an Activity subtype, so startActivity only ever
        // gets an activity class.
        if (!Activity::class.java.isAssignableFrom(menu.activityClass)) return false
        startActivity(Intent(this, menu.activityClass))
        return true
    }

    private fun maybeHandleDeepLink(intent: Intent) {
        intent.getParcelableExtra<LinkUrl>("link_url_data")?.let {
            LinkHandler(this).openLink(it)
        }
    }

    /**
     * Main info is requested on every resume; the code after the isFirstLoad check only runs on
     * the first resume.
     */
    override fun onResume() {
        super.onResume()

        showProgress()
        val client = App.apiClient()
        val liveData = MutableLiveData<ApiResponse<MainInfoResponse>>()
        val response = client.api.getMainInfo(mapOf("" to ""))
        response.enqueue(ApiCallback(client, this, liveData))
        liveData.observe(this, DataUpdateObserver(this))

        if (!isFirstLoad) return
        isFirstLoad = false
        page = 1

        showProgress()
        val client2 = App.apiClient()
        val liveData2 = MutableLiveData<ApiResponse<HomeChannelListResponse>>()
        val response2 = client2.api.getHomeChannelList(mapOf("" to ""))
        response2.enqueue(ApiCallback(client2, this, liveData2))
        liveData2.observe(this, MainDataObserver(this))

        // for partner list
        loadItems()
    }

    override fun onStart() {
        super.onStart()
        pActionBar.registerEventBusIfNeeded()
        // Register with the event bus only if not registered yet.
        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, and onStart runs again after
        // every onStop, so registration is checked first.
        val registered = synchronized(eventBus) {
            eventBus.isRegistered(this)
        }
        if (!registered) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onItemsInserted() {
        findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
    }

}
