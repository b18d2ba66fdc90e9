/*
 * Shows the partners of one category, handed in as the "category_data" extra, as a paged list that
 * can be sorted and limited to a country. Every restart of the list goes through resetList, which
 * stores the sort and country, scrolls back to the top, sets page to 1 and calls loadPartners with
 * refresh true. Later pages come from loadPartners(false). The public page, isLoading and filter
 * fields are shared with the scroll, click and sort helpers. loadPartners posts the request and,
 * when the LiveData answer arrives, either shows an error or fills the adapter, the count, the
 * empty view and the alarm event.
 */
package com.selsaren.alvanex.activity.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.util.extensions.setOnDebouncedClick
import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import app.ui.list.CategoryAdapter
import com.selsaren.alvanex.app.R
import app.base.MenuActivity
import app.ui.callback.CountryCallback
import app.ui.listener.CategoryScrollListener
import app.api.model.ApiResponse
import app.api.model.MyAlarmYn
import app.api.model.PartnerInfoRequest
import app.api.model.ResGetPartnerInfo
import app.api.model.MainInfoResponse
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.dialog.CountryListDialog
import app.ui.dialog.HeaderController
import org.greenrobot.eventbus.EventBus
import unnamed.CategoryClickHandler
import unnamed.CategorySortClickListener

class CategoryActivity : MenuActivity() , CountryCallback {
    /**
     * Page index sent as pageIndex; resetList puts it back to 1, and a failed next page steps it
     * back by one.
     */
    var page = 1
    val pageSize = "20"
    /**
     * Total taken from the server's cnt, updated only when that text parses as an Int.
     */
    var partnerCount = 0
    /** True while a page request is out, so the bottom reached again does not skip a page. */
    var isLoading = false
    /**
     * Sent as the request's filter: "0" until a country is picked, then the picked list position
     * as a string.
     */
    var countryId = "0"
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var categoryData: MainInfoResponse.Category
    lateinit var pActionBar: HeaderController
    lateinit var countryDialog: CountryListDialog

    // Sort Code
    @JvmField val filterRecent = "1"
    @JvmField val filterPopular = "2"
    @JvmField val filterName = "3"
    /**
     * Sort code sent with every request and used to pick the highlighted entry in the sort popup;
     * it starts as the recent code.
     */
    var currentFilter = filterRecent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        // categoryData 初始化
        categoryData = intent.getSerializableExtra("category_data") as MainInfoResponse.Category

        // Toolbar & HeaderController
        pActionBar = HeaderController(
            HeaderController.HeaderMode.BACK_AL_MENU,
            this,
            findViewById<Toolbar>(ViewIds.toolbar),
            drawerLayout
        )

        // 背景色與狀態列
        val bgColor = Color.parseColor(categoryData.color)
        // categoryData.color must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException; the same colour tints the layout and the status bar.
        findViewById<CoordinatorLayout>(ViewIds.layoutCategory).setBackgroundColor(bgColor)
        pActionBar.applyStatusBarColor(bgColor, false)

        // 顯示分類名稱與說明
        findViewById<TextView>(ViewIds.categoryName).text = categoryData.name
        findViewById<TextView>(ViewIds.categoryTitle).text = categoryData.name
        findViewById<TextView>(ViewIds.categoryDesc).text = categoryData.desc

        // 初始化 Adapter
        categoryAdapter = CategoryAdapter(this).also {
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = it
        }
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // 滾動監測
        findViewById<NestedScrollView>(ViewIds.nestedScrollView)
            .setOnScrollChangeListener(CategoryScrollListener(this))

        // 按鈕點擊事件
        findViewById<ImageView>(ViewIds.searchIcon).setOnDebouncedClick(
            CategoryClickHandler(0, this)
        )
        findViewById<ImageView>(ViewIds.partnerCountry).setOnDebouncedClick(
            CategoryClickHandler(1, this)
        )
        findViewById<ImageView>(ViewIds.partnerFilter).setOnDebouncedClick(
            CategoryClickHandler(2, this)
        )
        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick(
            CategoryClickHandler(3, this)
        )

        // The first load goes through onRefresh, so it starts at page 1 with the recent sort and
        // country "0".
        onRefresh()
    }

    /**
     * Registering here pairs with the unregister in finish, so pActionBar stays on the EventBus
     * while the screen is open.
     */
    override fun onStart() {
        super.onStart()
        // EventBus 註冊
        pActionBar.registerEventBusIfNeeded()
    }

    override fun onRefresh() {
        // A null cCode keeps the current country, so a refresh reloads page 1 with the same sort
        // and country before the base refresh runs.
        resetList(currentFilter, null)
        super.onRefresh()
    }

    // Activity 結果回呼
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 11 returning RESULT_OK reloads this list and then opens
        // MyPartnersActivity; any other result does nothing here.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            resetList(currentFilter, null)
            val intent = Intent(this, MyPartnersActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The filter always replaces currentFilter, while a null cCode keeps countryId; for example,
     * resetList(filterPopular, null) with countryId "4" asks for page 1 sorted by code "2" in
     * country "4".
     */
    fun resetList(filter: String, cCode: String?) {
        // 1. country 값 설정
        if (cCode != null) countryId = cCode

        // 2. filter 설정
        currentFilter = filter

        // 3. 스크롤뷰 / 리스트뷰 리프레시
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).apply {
            stopNestedScroll()
            scrollTo(0, 0)
        }
        // With the view back at 0,0, the app bar is opened fully and imgTop is hidden.
        findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
        findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE

        // 4. 리스트 가져오기
        page = 1
        // Passing true makes the answer clear the adapter before page 1 is added.
        loadPartners(true)
    }

    /**
     * Each of the three popup entries gets a CategorySortClickListener with its index 0, 1 or 2
     * and the popup window.
     */
    fun bindFilterViews(view: View, window: PopupWindow) {
        val recentView = view.findViewById<TextView>(R.id.filterRecent)
        recentView.setOnDebouncedClick(CategorySortClickListener(0, this, window))
        val popularView = view.findViewById<TextView>(R.id.filterPopular)
        popularView.setOnDebouncedClick(CategorySortClickListener(1, this, window))
        val nameView = view.findViewById<TextView>(R.id.filterName)
        nameView.setOnDebouncedClick(CategorySortClickListener(2, this, window))

        // All three entries get the default colour first and then only the one matching
        // currentFilter is repainted; a code matching none of them leaves all three in the default
        // colour.
        val defaultColor = resources.getColor(R.color.c_503010, theme)
        recentView.setTextColor(defaultColor)
        popularView.setTextColor(defaultColor)
        nameView.setTextColor(defaultColor)

        // 현재 선택된 정렬 항목 강조
        val selectedColor = resources.getColor(R.color.c_FF3400, theme)
        when (currentFilter) {
            filterRecent -> recentView.setTextColor(selectedColor)
            filterPopular -> popularView.setTextColor(selectedColor)
            filterName -> nameView.setTextColor(selectedColor)
        }
    }

    /**
     * Picking a country always switches the sort to name and uses the position as countryId, so
     * position 3 sends filter "3"; the dialog is dismissed after the reload starts.
     */
    override fun onCountrySelected(name: String, position: Int) {
        findViewById<TextView>(ViewIds.partner).text = name
        resetList(filterName, position.toString())
        countryDialog.dismiss()
    }

    override fun onCategoryClick(name: String?, code: String?) {

    }

    override fun finish() {
        // Undoes the registration made in onStart before the activity finishes.
        EventBus.getDefault().unregister(pActionBar)
        super.finish()
    }

    /**
     * With refresh true the answer replaces the adapter items; with false it appends to them. Each
     * call creates its own LiveData and observer, so each request's answer is handled once.
     */
    fun loadPartners(refresh: Boolean) {
        showProgress()
        isLoading = true
        val client = App.apiClient()
        // cateNo is asserted non-null, so a category without it throws here; countryId goes out as
        // filter and currentFilter as sort.
        val requestData = PartnerInfoRequest(
            cateNo = categoryData.cateNo!!,
            cusCd = App.prefs().userCode,
            pageIndex = page.toString(),
            recordCountPerPage = pageSize,
            filter = countryId,
            sort = currentFilter // Sort Code
        )
        val resultLiveData = MutableLiveData<ApiResponse<ResGetPartnerInfo>>() // LiveData 생성

        client.api.getPartnerInfo(requestData).enqueue(ApiCallback(client, this@CategoryActivity, resultLiveData))

        // LiveData 관찰하여 UI 업데이트 또는 예외 처리
        resultLiveData.observe(this, { apiResponse ->
            // LiveData 값이 변경될 때 수행할 작업
            apiResponse?.apply {
                // Progress and isLoading are cleared on success and failure alike, so the next
                // page can be asked for.
                dismissProgress()
                isLoading = false
                // A failed next page sets page back, so the next bottom asks for it again.
                if (code != "0000" && !refresh) page--
                if (code != "0000") {
                    // On failure the adapter, the count and the views are left as they were.
                    showErrorPopup(this)
                } else {
                    // 성공 코드인 경우, 여기에서 결과를 처리
                    val data = this@apply.result
                    data?.let {
                        Glide.with(this@CategoryActivity)
                            .load(it.cateIcon)
                            .centerInside()
                            .into(findViewById<ImageView>(ViewIds.categoryIcon))



                        // For example, cnt "35" sets partnerCount to 35, while a null or
                        // non-numeric cnt keeps the old value.
                        it.cnt?.toIntOrNull()?.let { intValue ->
                            partnerCount = intValue
                        }
                        // 초기화여부에 따라 그리는 방식을 달리한다
                        if (refresh) {
                            categoryAdapter.items.apply {
                                clear()
                            }.also {
                                categoryAdapter.notifyDataSetChanged()
                            }
                        }

                        // 아이템을 더한다
                        categoryAdapter.items.apply {
                            // A null list adds nothing, but the count and the views below are
                            // still updated.
                            addAll(it.list.orEmpty())
                        }.also {
                            categoryAdapter.notifyDataSetChanged()
                        }

                        // 개수 업데이트
                        findViewById<TextView>(ViewIds.partnerCount).text = it.cnt
                        // 개수가 0일때, 보여줄 데이터 제작
                        if(categoryAdapter.itemCount == 0) {
                            // This checks the adapter's total rather than this page, so a later
                            // page with no items keeps the list shown if earlier pages filled it.
                            findViewById<CardView>(ViewIds.layoutEmptyPartner).visibility = View.VISIBLE
                            findViewById<LinearLayout>(ViewIds.list_layout).visibility = View.GONE
                            findViewById<LinearLayout>(ViewIds.layoutFooter).visibility = View.GONE
                        } else {
                            findViewById<CardView>(ViewIds.layoutEmptyPartner).visibility  = View.GONE
                            findViewById<LinearLayout>(ViewIds.list_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(ViewIds.layoutFooter).visibility = View.VISIBLE
                        }
                        //  알람 여부를 이벤트 버스에 전파 (필요한 경우에만)
                        it.myalert?.let{ alerts ->
                            if(alerts.alertSerYn == "Y" ||
                                alerts.alertEvtYn == "Y" ||
                                alerts.alertNotYn == "Y") {
                                // Only true is ever posted, and only when at least one of the
                                // three flags is "Y".
                                EventBus.getDefault().post(MyAlarmYn(true))
                            }
                        }
                    }
                }
            }
        })
    }
}
