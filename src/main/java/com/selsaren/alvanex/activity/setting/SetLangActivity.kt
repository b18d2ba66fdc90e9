/*
 * Lists the languages the user can choose from, inside the menu screen with a back header.
 * LanguageListAdapter receives the language code of the stored locale, for example "ko", so it can
 * tell which entry is current. The list scrolls vertically and uses a custom divider between rows.
 */
package com.selsaren.alvanex.activity.setting

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.MenuActivity
import app.ui.dialog.HeaderController
import app.ui.list.LanguageListAdapter
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

class SetLangActivity : MenuActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        
        // HeaderController로 탑메뉴 설정
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            toolbar,
            drawerLayout
        ).applyStatusBarColor(color = Color.WHITE, lightStatusBar = true)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = LanguageListAdapter(this, App.prefs().localeStatus.locale.language)
        recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL).apply {
            // Replaces the default divider with shape_rect_2px when that drawable resolves. If it
            // is null, the default divider stays.
            resources.getDrawable(R.drawable.shape_rect_2px, null)?.let {
                setDrawable(it)
            }
        })
        // A RecyclerView without a layout manager lays out no rows, so this line is needed for the
        // list to show at all.
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }
}
