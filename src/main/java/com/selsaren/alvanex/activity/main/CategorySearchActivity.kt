package com.selsaren.alvanex.activity.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import app.base.BaseActivity
import app.ui.listener.CategorySearchEditorListener
import app.ui.listener.CategorySearchTextWatcher
import app.resources.ids.ViewIds
import unnamed.CategorySearchClickListener

/**
 * Search screen for categories. Typing, the editor action and the three buttons are handled by the
 * listeners below, each selected by its index.
 */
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

        // Both the results list and the no-result view start hidden until a search is made.
        findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.recyclerViewResult).visibility = View.GONE
    }
}
