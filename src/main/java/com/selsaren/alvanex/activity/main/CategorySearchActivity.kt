/*
 * Searches the partners of one category by name on the device. Each answer page is filtered by
 * serviceName, and the next page is requested until the server stops answering lastPage "N"; then
 * all matches are shown at once. onCreate wires the text field and buttons to helper listeners and
 * hides both result views until a search ends.
 */
package com.selsaren.alvanex.activity.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.MainInfoResponse
import app.api.model.PartnerInfoRequest
import app.api.model.ResGetPartnerInfo
import app.network.ApiCallback
import app.ui.list.CategoryAdapter
import com.selsaren.alvanex.App
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import app.base.BaseActivity
import app.ui.listener.CategorySearchEditorListener
import app.ui.listener.CategorySearchTextWatcher
import app.resources.ids.ViewIds
import unnamed.CategorySearchClickListener

class CategorySearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_search)

        findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(CategorySearchTextWatcher(this))
        findViewById<EditText>(ViewIds.etSearch).setOnEditorActionListener(CategorySearchEditorListener(this))

        // 버튼 처리
        findViewById<ImageView>(ViewIds.imgBack).setOnDebouncedClick(CategorySearchClickListener(0, this))
        findViewById<ImageView>(ViewIds.imgSearch).setOnDebouncedClick(CategorySearchClickListener(1, this))
        findViewById<Button>(ViewIds.btnClear).setOnDebouncedClick(CategorySearchClickListener(2, this))

        findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.recyclerViewResult).visibility = View.GONE
    }

    /**
     * Looks through the partners of the category handed in "category_data" (all countries, by
     * name, 20 a page as its screen loads them) and lists those whose name holds [word]; with
     * none, the no-result view shows.
     */
    @JvmOverloads
    fun search(word: String, page: Int = 1, found: ArrayList<ResGetPartnerInfo.PartnerInfo> = ArrayList()) {
        // The extra is read again for every page; a missing or other-typed "category_data" makes
        // this cast throw.
        val category = intent.getSerializableExtra("category_data") as MainInfoResponse.Category
        // Progress is shown per page call and dismissed per answer.
        showProgress()
        val client = App.apiClient()
        val liveData = MutableLiveData<ApiResponse<ResGetPartnerInfo>>()
        client.api.getPartnerInfo(PartnerInfoRequest(category.cateNo!!, App.prefs().userCode, page.toString(), "20", "0", "3"))
            .enqueue(ApiCallback(client, this, liveData))
        liveData.observe(this) { response ->
            dismissProgress()
            // An error on any page ends the search with the popup, leaving earlier matches unshown
            // and the result views unchanged.
            if (response.code != "0000") {
                showErrorPopup(response)
                return@observe
            }
            // Matching ignores case and treats a null serviceName as empty, so an empty word
            // matches every partner.
            found.addAll(response.result?.list.orEmpty().filter { it.serviceName.orEmpty().contains(word, ignoreCase = true) })
            // This recurses with the same found list, so matches add up. For example, if pages 1
            // and 2 answer "N", a third request is made; any other value, null included, ends
            // paging.
            if (response.result?.lastPage == "N") {
                search(word, page + 1, found)
                return@observe
            }
            findViewById<RecyclerView>(ViewIds.recyclerViewResult).apply {
                // A new adapter holds only this search's matches, replacing earlier results.
                adapter = CategoryAdapter(this@CategorySearchActivity).apply { items.addAll(found) }
                layoutManager = LinearLayoutManager(this@CategorySearchActivity)
                visibility = if (found.isEmpty()) View.GONE else View.VISIBLE
            }
            // This is always set opposite to the list, so exactly one of the two shows.
            findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
