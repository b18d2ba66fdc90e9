/*
 * Shows the user's partners as a paged list that can be sorted, filtered by country, and pruned by
 * swiping rows away. Loading goes through loadPartners with page, pageSize, orderType and country.
 * onRefresh, setOrder and onCountrySelected reset page to 1 and replace the list, while the scroll
 * listener advances page and appends. Each response updates partnerCount, which the scroll
 * listener uses to stop paging, and clears isLoading so the next page can be requested. onCreate
 * must build the adapter and swipe helper before calling onRefresh, which resets the helper's
 * swipe state.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.PartnerJoinInfoRequest
import app.api.model.ResGetPartnerJoinInfo
import app.base.MenuActivity
import app.common.SwipeToDeleteCallback
import app.resources.ids.ViewIds
import app.ui.callback.CountryCallback
import app.ui.callback.PartnerCallback
import app.ui.dialog.CountryListDialog
import app.ui.dialog.HeaderController
import app.ui.dialog.MessageDialog
import app.ui.list.MyPartnersAdapter
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import unnamed.MyPartnersClickHandler
import unnamed.OrderPopupClickHandler
import java.util.HashMap

class MyPartnersActivity : MenuActivity(), CountryCallback, PartnerCallback {
    /**
     * Nothing in this class assigns it, so it must be set before onCountrySelected runs, since
     * that method dismisses it.
     */
    lateinit var countrydioalog: CountryListDialog
    /**
     * Its swipe state is reset each time the list reloads from page 1.
     */
    private lateinit var itemTouchHelperCallback: SwipeToDeleteCallback
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var categoryAdapter: MyPartnersAdapter
    /**
     * Total partner count from the last successful response (ptnJoinCnt), not the number of loaded
     * rows.
     */
    private var partnerCount = 0

    /**
     * 1-based page number, sent to the server as a string.
     */
    private var page = 1
    /** True while a page request is out, so the bottom reached again does not skip a page. */
    private var isLoading = false
    /**
     * Number of rows asked for per request, sent as a string.
     */
    private val pageSize = 20
    /**
     * orderRecent and orderUse are the only values orderType takes here, and setupOrderPopup
     * highlights whichever one matches.
     */
    val orderRecent = "1"
    val orderUse = "2"
    private var orderType: String = orderRecent
    /**
     * Stays "all" until a country is picked, then holds the CountryCode constant's name.
     */
    private var country = "all"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_partner)

        HeaderController(
            HeaderController.HeaderMode.BACK_MENU, this,
            findViewCached(ViewIds.toolbar) as Toolbar,
            drawerLayout).applyStatusBarColor(Color.WHITE, true)

        (findViewCached(ViewIds.myPartnerFilter) as ImageView).setOnDebouncedClick(
            MyPartnersClickHandler(0, this)
        )

        (findViewCached(ViewIds.partnerImgTop) as ImageView).setOnDebouncedClick(
            MyPartnersClickHandler(1, this)
        )

        (findViewCached(ViewIds.myPartnerCountry) as ImageView).setOnDebouncedClick(
            MyPartnersClickHandler(2, this)
        )

        categoryAdapter = MyPartnersAdapter(this, this)
        (findViewCached(ViewIds.recyclerView) as RecyclerView).adapter = categoryAdapter

        // Swipes act on categoryAdapter, and the activity is passed along as the callback. The
        // helper is attached to the same RecyclerView that shows the rows.
        itemTouchHelperCallback = SwipeToDeleteCallback(categoryAdapter, this@MyPartnersActivity)
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(findViewCached(ViewIds.recyclerView) as RecyclerView)

        (findViewCached(ViewIds.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        (findViewCached(ViewIds.nestedScrollView) as NestedScrollView).setOnScrollChangeListener(
            object : NestedScrollView.OnScrollChangeListener {
                // Hides the scroll-to-top button at the very top and shows it again once the view
                // scrolls away.
                override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    if (scrollY == 0) {
                        (findViewCached(ViewIds.partnerImgTop) as ImageView).visibility = View.INVISIBLE
                    } else {
                        // Only an INVISIBLE button is switched back, so a GONE state set elsewhere
                        // is left alone.
                        if ((findViewCached(ViewIds.partnerImgTop) as ImageView).visibility == View.INVISIBLE) {
                            (findViewCached(ViewIds.partnerImgTop) as ImageView).visibility = View.VISIBLE
                        }
                    }

                    // Paging stops once as many rows as partnerCount are loaded. Before the first
                    // response both are 0, so no extra page is requested.
                    if (getCategoryAdapter().itemCount >= partnerCount) {
                        return
                    }
                    if (isLoading) return

                    // The bottom counts as reached when scrollY is at least the last child's
                    // height minus the viewport height. For example, with a 3000 px child in a
                    // 1200 px view, paging fires from scrollY 1800, and only while scrolling down.
                    if (v.getChildAt(v.childCount - 1) != null) {
                        val lastChild = v.getChildAt(v.childCount - 1)
                        if (scrollY >= (lastChild.measuredHeight - v.measuredHeight) && scrollY > oldScrollY) {
                            // page advances before the call (and goes back if it fails), and false
                            // makes the result append rather than replace.
                            page++
                            loadPartners(false)
                        }
                    }
                }
            }
        )

        // Runs last because onRefresh uses itemTouchHelperCallback, which is only initialized
        // above.
        onRefresh()
    }

    /**
     * Shown callers pass true for a page-1 reload and false for an append. On success the value is
     * unwrapped with !!.
     */
    fun loadPartners(needClear: Boolean?) {
        showProgress()
        // Set before the request goes out and cleared in onChanged once an ApiResponse arrives.
        isLoading = true

        val app = App.apiClient()
        val requester = PartnerJoinInfoRequest(page.toString(), pageSize.toString(), orderType)
        requester.country = country
        // Every call adds another observer bound to this activity's lifecycle.
        app.getPartnerJoinInfo(this, requester).observe(
            this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    // A value that is not an ApiResponse is ignored, leaving progress shown and
                    // isLoading still true.
                    val rz = t as? ApiResponse<*> ?: return
                    dismissProgress()
                    isLoading = false
                    // A failed append steps page back so the next bottom scroll asks for the same
                    // page again. For example, page 3 fails, page goes back to 2, and the next
                    // scroll requests 3 again.
                    if (rz.code != "0000" && needClear == false) page--
                    when (rz.code) {
                        "0000" ->  {
                            (findViewCached(ViewIds.tvUsingNPartners) as TextView).text = getString(
                                R.string.mypartner_using_partner, (rz.result as ResGetPartnerJoinInfo).ptnJoinCnt.toString()
                            )

                            if (needClear!!) {
                                getCategoryAdapter().items.clear()
                                getCategoryAdapter().notifyDataSetChanged()
                            }

                            getCategoryAdapter().items.addAll((rz.result as ResGetPartnerJoinInfo).list.orEmpty())
                            getCategoryAdapter().notifyDataSetChanged()
                            // partnerCount is the total onScrollChange compares with loaded rows
                            // to decide whether more pages exist.
                            partnerCount = (rz.result as ResGetPartnerJoinInfo).ptnJoinCnt

                            (findViewCached(ViewIds.myPartnerCount) as TextView).text =
                                partnerCount.toString()
                            // Chooses between the list layout and the empty layout based on the
                            // adapter's row count after the new rows are added.
                            if (getCategoryAdapter().itemCount != 0) {
                                (findViewCached(ViewIds.layoutEmptyartnerJoinInfo) as LinearLayout).visibility = View.GONE
                                (findViewCached(ViewIds.layoutPartnerJoinInfo) as LinearLayout).visibility = View.VISIBLE
                            } else {
                                (findViewCached(ViewIds.layoutEmptyartnerJoinInfo) as LinearLayout).visibility = View.VISIBLE
                                (findViewCached(ViewIds.layoutPartnerJoinInfo) as LinearLayout).visibility = View.GONE
                            }
                        }

                        "7002" ->
                            MessageDialog
                                .Builder(this@MyPartnersActivity, rz.code, rz.message, R.string.popup_button_ok, null, null)
                                .build().showIfNotFinishing()

                        else ->
                            showErrorPopup(rz)
                    }
                }
            }
        )
    }

    override fun onCategoryClick(name: String?, code: String?) {
    }

    override fun onCountrySelected(countryName: String, key: Int) {
        // key indexes App.CountryCode.values(), so a key out of range throws
        // ArrayIndexOutOfBoundsException. Picking the current country skips the reload but still
        // closes the dialog.
        val countryCode = App.CountryCode.values()[key].name
        if (country != countryCode) {
            country = countryCode
            page = 1
            loadPartners(true)
            itemTouchHelperCallback.resetSwipeState()
        }
        countrydioalog.dismiss()
    }

    /**
     * After a removal the whole list reloads from page 1, so counts and rows match the server.
     */
    override fun onPartnerRemoved() {
        onRefresh()
    }


    override fun onRefresh() {
        // The base refresh runs first, then page resets to 1 and the list is replaced.
        super.onRefresh()

        page = 1
        loadPartners(true)
        itemTouchHelperCallback.resetSwipeState()
    }

    fun getCategoryAdapter(): MyPartnersAdapter = categoryAdapter

    /**
     * Choosing the order already in use does nothing. A new order restarts from page 1 and
     * replaces the list.
     */
    fun setOrder(newOrder: String) {
        if (orderType != newOrder) {
            orderType = newOrder
            page = 1
            loadPartners(true)
            itemTouchHelperCallback.resetSwipeState()
        }
    }

    /**
     * Both options are first set to the base colour, then the one matching orderType gets the
     * accent colour. Handler index 0 is the recent option and 1 is the use option.
     */
    fun setupOrderPopup(v: View, popup: PopupWindow) {
        val oderRecent = v.findViewById<TextView>(R.id.oderRecent)
        oderRecent.setOnDebouncedClick(OrderPopupClickHandler(0, this, popup))

        val oderUse = v.findViewById<TextView>(R.id.oderUse)
        oderUse.setOnDebouncedClick(OrderPopupClickHandler(1, this, popup))

        val black = resources.getColor(R.color.c_503010, theme)
        oderRecent.setTextColor(black)
        oderUse.setTextColor(black)

        val resTextColor = resources.getColor(R.color.c_FF3400, theme)
        if (orderType == orderRecent) {
            oderRecent.setTextColor(resTextColor)
        } else if (orderType == orderUse) {
            oderUse.setTextColor(resTextColor)
        }
    }

    /**
     * Works like the cache in MyAlarmActivity: a null lookup is searched for again on the next
     * call.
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
