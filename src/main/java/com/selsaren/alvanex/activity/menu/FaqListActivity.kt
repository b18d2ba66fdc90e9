/*
 * Lists FAQ entries page by page, 20 per request, optionally filtered by a category picked in a
 * dialog. onCreate builds the header, dialog, scroll listener and adapter, then calls onRefresh,
 * which resets paging and loads the category list and the first page. loadFaqs sends a page
 * request; on a "0000" response it appends the items and advances page, and on an empty list it
 * clears hasMore. The scroll listener asks for the next page at the bottom only while hasMore is
 * true and isLoading is false. page, hasMore, isLoading and categotyId are the shared state that
 * onRefresh, onCategoryClick and loadFaqs reset and read.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.callback.CountryCallback
import app.ui.callback.FaqListObserver
import app.ui.dialog.FaqCategoryDialog
import app.ui.dialog.HeaderController
import app.ui.list.FaqListAdapter
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing

import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import app.api.model.ApiResponse
import app.api.model.FaqCategoryListResponse
import app.api.model.ReqGetFaqCateList
import app.api.model.ReqGetFaqList
import app.api.model.FaqListResponse
import retrofit2.Call

class FaqListActivity : MenuActivity(), CountryCallback {

    /**
     * Next 1-based page number to request, sent as a string; it rises only after a successful,
     * non-empty page.
     */
    private var page = 1
    private lateinit var adapter: FaqListAdapter
    /**
     * Becomes false when a page comes back null or empty, which stops bottom-of-scroll loading
     * until onRefresh sets it back to true.
     */
    private var hasMore = true
    /** True while a page request is out, so the bottom reached again does not ask for the same page. */
    private var isLoading = false
    var items = mutableListOf<FaqCategoryListResponse.CateList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_list)

        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            findViewById(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)

        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<TextView>(ViewIds.faq_category).text = getString(R.string.faq_popup_all)
        // Built once while categotyId is still null; each time the dialog opens,
        // setSelectedCategory passes the current choice so it can mark it.
        categoryDialog = FaqCategoryDialog(this, R.style.CountryListDiologTheme, categotyId, callback = this)
        categoryDialog.window?.setWindowAnimations(R.style.slide_ani)
        findViewById<LinearLayout>(ViewIds.faq_category_select).setOnDebouncedClick {
            categoryDialog.showIfNotFinishing()
            categoryDialog.setSelectedCategory(categotyId)
        }

        val scrollView: NestedScrollView = findViewById(ViewIds.nestedScrollView)

        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == 0) {
                findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
            } else if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
            }

            // Load the next page once scrolled down to the bottom
            val contentView = view.getChildAt(view.childCount - 1)
            // For example, with 3000px of content in a 1200px viewport, a load starts once scrollY
            // reaches 1800 while moving down; scrolling upward near the bottom does not request a
            // page.
            if (scrollY >= contentView.measuredHeight - view.measuredHeight && scrollY > oldScrollY) {
                if (hasMore && !isLoading) {
                    loadFaqs("${page}", categotyId)
                }
            }
        })

        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0,0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }

        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = FaqListAdapter(this)

        // Kept in a field so loadFaqs can clear and append to its items.
        adapter = FaqListAdapter(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        onRefresh()
    }

    private var categotyId: String? = null
    lateinit var categoryDialog: FaqCategoryDialog

    /**
     * Requests page pageIndex with a page size of "20" and categoryId, where null means all
     * categories. isLoading stays true until a response reaches the observer, and it is cleared
     * there whatever the code is.
     */
    private fun loadFaqs(pageIndex: String, categoryId: String?, isRefresh: Boolean = false) {
        isLoading = true
        (App.apiClient().api.getFaqList(ReqGetFaqList(pageIndex,"20", categoryId)) as Call<ApiResponse<Any>>)
            .enqueue(
                ApiCallback(App.apiClient(),this, MutableLiveData<ApiResponse<Any>>().apply {
                    observe(this@FaqListActivity)  { response ->
                        isLoading = false
                        when (response.code) {
                            "0000" -> {
                                // Old rows are dropped only once the new response has arrived, so
                                // the previous list stays on screen until then.
                                if(isRefresh) {
                                    adapter.items.clear()
                                    adapter.notifyDataSetChanged()
                                }

                                val result = response.result as FaqListResponse
                                if (result.list.isNullOrEmpty()){
                                    //리스트 없음
                                    hasMore = false
                                } else {
                                    hasMore = true
                                    adapter.items.addAll(result.list!!)
                                    adapter.notifyDataSetChanged()
                                    // After a refresh requests page 1, a non-empty reply moves
                                    // page to 2, so the next bottom reach asks for page 2.
                                    page++
                                }
                            }
                            else -> {
                                // page and hasMore stay unchanged here, so reaching the bottom
                                // again asks for the same page.
                                this@FaqListActivity.showErrorPopup(response)
                            }
                        }
                    }
                }))
    }

    /**
     * Scrolls to the top, hides the top button, resets paging and clears the category filter. It
     * then requests the category list (page "1", size "100") for FaqListObserver and page 1 with
     * isRefresh, so the list is replaced when the reply arrives.
     */
    override fun onRefresh() {
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).stopNestedScroll()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0,0)
        findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
        findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        hasMore = true
        page = 1
        categotyId = null
        App.apiClient().getFaqCateList(this, ReqGetFaqCateList("1","100"))
            .observe(this, FaqListObserver(this, true))
        loadFaqs(page.toString(), categotyId, true)
        findViewById<TextView>(ViewIds.faq_category).text = getString(R.string.faq_popup_all)
    }

    /**
     * Switches the filter to code and reloads from page 1 with isRefresh, so the new category's
     * rows replace the current ones.
     */
    override fun onCategoryClick(name: String?, code: String?) {
        categoryDialog.dismiss()
        findViewById<TextView>(ViewIds.faq_category).text = name
        categotyId = code
        page = 1
        loadFaqs("1", code, true)
    }

    /**
     * Required by CountryCallback; a country choice has no effect on this screen.
     */
    override fun onCountrySelected(item: String, index: Int) {
    }
}
