/*
 * Bottom-anchored, cancelable list of FAQ categories with a cancel button that dismisses it. The
 * adapter exists from construction, so callers can fill it with setCategories and mark a choice
 * with setSelectedCategory before or after the dialog is shown. Selections go through the
 * CountryCallback passed to the adapter.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FaqCategoryListResponse
import app.resources.ids.ViewIds
import app.ui.callback.CountryCallback
import app.ui.list.FaqCategoryAdapter
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class FaqCategoryDialog(
    private val context: Context,
    theme: Int,
    private val title: String?,
    private val callback: CountryCallback) : Dialog(context, theme) {
    /**
     * Built at construction time, not in onCreate, so the setters below work before the
     * RecyclerView exists, and the RecyclerView later picks up whatever data has already been
     * stored.
     */
    val categoryAdapter = FaqCategoryAdapter(context, title, callback)

    /**
     * Each call appends to the existing categories and does not clear them, so calling it twice
     * with the same list shows every entry twice.
     */
    fun setCategories(list: List<FaqCategoryListResponse.CateList>) {
        categoryAdapter.categories.addAll(list)
        categoryAdapter.notifyDataSetChanged()

    }

    /**
     * The id is stored on the adapter. It is null when nothing is selected.
     */
    fun setSelectedCategory(categoryId: String?) {
        categoryAdapter.categoryId = categoryId
        categoryAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_faq_category_list)
        setCancelable(true)

        val recyclerView: RecyclerView = findViewById(ViewIds.categoryRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = categoryAdapter

        findViewById<Button>(ViewIds.dialog_cancel).setOnDebouncedClick { dismiss() }

        // Same sheet-style layout as the country list: bottom gravity, full width, height wrapped
        // to the content.
        this.window?.setGravity(Gravity.BOTTOM)

        val layoutParams = this.window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes = layoutParams
    }
}
