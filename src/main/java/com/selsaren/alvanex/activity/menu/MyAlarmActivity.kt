/*
 * Shows the user's alerts split across three tabs (service, event, notice), each backed by its own
 * list, and starts a server request for them through onRefresh. A tab index from 0 to 2 drives
 * everything: switchTab clears the old tab's new-flag and styling, stores the index in currentTab,
 * styles the new tab and has filterItems copy that tab's list into the adapter. The adapter must
 * exist before filterItems runs, so onCreate builds it before the first filter and calls onRefresh
 * last. Views are looked up once and reused through viewCache.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.MyAlertListRequest
import app.api.model.MyAlertListResponse
import app.api.model.MyAlarmYn
import app.api.model.ApiResponse
import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.callback.MyAlarmObserver
import app.ui.callback.MyAlarmScrollListener
import app.ui.callback.MyAlarmTopClickHandler
import app.ui.dialog.HeaderController
import app.ui.list.AlarmListAdapter
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.util.ArrayList
import java.util.HashMap

class MyAlarmActivity : MenuActivity() {
    /**
     * Assigned in onCreate before anything reads it; filterItems or updateEmptyView called earlier
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var alarmAdapter: AlarmListAdapter
    /**
     * These three lists are only read in this class: filterItems copies one of them into the
     * adapter, with 0 for service, 1 for event and anything else for notice.
     */
    val serviceItems = ArrayList<MyAlertListResponse.MyAlertDivision.MyAlertItem>()
    val eventItems = ArrayList<MyAlertListResponse.MyAlertDivision.MyAlertItem>()
    val noticeItems = ArrayList<MyAlertListResponse.MyAlertDivision.MyAlertItem>()
    /**
     * setNewFlagVisible ignores indices outside 0..2, while setTabSelected and filterItems treat
     * any index other than 0 or 1 as the notice tab.
     */
    var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_alarm)

        HeaderController(
            HeaderController.HeaderMode.BACK_MENU, this
            , findViewCached(ViewIds.toolbar) as Toolbar
            , drawerLayout).applyStatusBarColor(Color.WHITE, true)

        // Initialize adapter
        alarmAdapter = AlarmListAdapter(this)
        (findViewCached(ViewIds.recyclerView) as RecyclerView).adapter = alarmAdapter

        // Post the alarm flag event
        EventBus.getDefault().post(MyAlarmYn(false))
        // Only the flag of the first tab shown is hidden here. The other flags are hidden later,
        // when switchTab leaves their tab.
        setNewFlagVisible(currentTab, false)

        // currentTab is already 0 on creation, so these three calls reset the service tab's
        // styling and then mark it selected.
        setTabSelected(currentTab, false)
        currentTab = 0
        setTabSelected(currentTab, true)

        // serviceItems is still the empty list created with the activity, so the first tab starts
        // with no rows.
        filterItems(currentTab)
        (findViewCached(ViewIds.layoutService) as RelativeLayout).setOnDebouncedClick {
            // Indices 0, 1 and 2 in these handlers match the service, event and notice branches
            // used by the tab methods.
            switchTab(0)
        }

        (findViewCached(ViewIds.layoutEvent) as RelativeLayout).setOnDebouncedClick {
            switchTab(1)
        }

        (findViewCached(ViewIds.layoutNotice) as RelativeLayout).setOnDebouncedClick {
            switchTab(2)
        }

        (findViewCached(ViewIds.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        (findViewCached(ViewIds.nestedScrollView) as NestedScrollView).setOnScrollChangeListener(
            MyAlarmScrollListener(this)
        )

        (findViewCached(ViewIds.imgTop) as ImageView).setOnDebouncedClick(MyAlarmTopClickHandler(this))

        // Called after the adapter and listeners are in place, so the response handling finds them
        // ready.
        onRefresh()
    }

    /**
     * The old tab must be unstyled and its flag hidden before currentTab changes, because both
     * calls read currentTab. For example, on service tapping event hides the service flag,
     * unstyles service, sets 1, styles event and loads eventItems. Tapping the current tab
     * rebuilds the same list. The new tab's flag is not touched.
     */
    fun switchTab(tabIndex: Int) {
        setNewFlagVisible(currentTab, false)
        setTabSelected(currentTab, false)
        currentTab = tabIndex
        setTabSelected(currentTab, true)
        filterItems(currentTab)
    }

    fun updateEmptyView() {
        // Uses the adapter's count after filterItems has added rows, so an empty tab list shows
        // the empty layout.
        if (alarmAdapter.getDataSize() == 0) {
            (findViewCached(ViewIds.layoutEmptyHistory) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewCached(ViewIds.layoutEmptyHistory) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Shows the flag as VISIBLE or removes it as GONE.
     */
    fun setNewFlagVisible(tabIndex: Int, visible: Boolean) {
        when (tabIndex) {
            0 -> {
                if (visible) {
                    (findViewCached(ViewIds.newServiceFlag) as ImageView).visibility = View.VISIBLE
                } else {
                    (findViewCached(ViewIds.newServiceFlag) as ImageView).visibility = View.GONE
                }
            }

            1 -> {
                if (visible) {
                    (findViewCached(ViewIds.newEventFlag) as ImageView).visibility = View.VISIBLE
                } else {
                    (findViewCached(ViewIds.newEventFlag) as ImageView).visibility = View.GONE
                }
            }


            2 -> {
                if (visible) {
                    (findViewCached(ViewIds.newNoticeFlag) as ImageView).visibility = View.VISIBLE
                } else {
                    (findViewCached(ViewIds.newNoticeFlag) as ImageView).visibility = View.GONE
                }
            }
        }
    }

    fun filterItems(tabIndex: Int) {
        // Clears and notifies only when rows are present, so an already empty list skips the
        // redraw.
        if (alarmAdapter.items.isNotEmpty()) {
            alarmAdapter.items.clear()
            alarmAdapter.notifyDataSetChanged()
        }

        // itemType is set to the tab index before that tab's rows are added.
        alarmAdapter.itemType = tabIndex
        when (tabIndex) {
            0 -> alarmAdapter.addItems(serviceItems)
            1 -> alarmAdapter.addItems(eventItems)
            else -> alarmAdapter.addItems(noticeItems)
        }
        updateEmptyView()
    }

    fun setTabSelected(tabIndex: Int, isSelected: Boolean) {
        // The second value is a nullable View from findViewCached, which is why it is unwrapped
        // with !! further down.
        val (targetTextView, targetTap) = when (tabIndex) {
            0 -> findViewCached(ViewIds.tvService) as TextView to findViewCached(ViewIds.tapService)
            1 -> findViewCached(ViewIds.tvEvent) as TextView to findViewCached(ViewIds.tapEvent)
            else -> findViewCached(ViewIds.tvNotice) as TextView to findViewCached(ViewIds.tapNotice)
        }

        targetTextView.setTextColor(
            if (isSelected) getColor(R.color.c_FF3400) else getColor(R.color.c_503010)
        )
        // Selected keeps the current typeface family in bold. Unselected goes back to
        // Typeface.DEFAULT in normal style.
        targetTextView.setTypeface(
            if (isSelected) targetTextView.typeface else Typeface.DEFAULT,
            if (isSelected) Typeface.BOLD else Typeface.NORMAL
        )

        // Throws NullPointerException if the tap view id is not in the layout.
        targetTap!!.setBackgroundColor(
            if (isSelected) getColor(R.color.c_FF3400) else getColor(R.color.c_FFFFFF)
        )
    }

    /**
     * Shows progress and sends the user's code as the request. Each call creates a fresh LiveData
     * and observer bound to this activity's lifecycle.
     */
    override fun onRefresh() {
        showProgress()
        
        val app = App.apiClient()
        val request = MyAlertListRequest(App.prefs().userCode)
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (app.api.getMyAlertList(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(app, this, liveData))
        
        // Observing after enqueue still delivers a value set before this line, because LiveData
        // hands its latest value to an observer once it becomes active.
        liveData.observe(this, MyAlarmObserver(this))
    }

    /**
     * A lookup that returned null is stored but still counts as a miss, so a missing view is
     * searched for again on every call.
     */
    private val viewCache = HashMap<Int, View?>()

    override fun findViewCached(id: Int): View? {
        var viewCache1 = viewCache[id]
        if (viewCache1 == null) {
            viewCache1 = findViewById(id)
            viewCache[id] = viewCache1
        }
        return viewCache1
    }

}
