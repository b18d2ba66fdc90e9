/*
 * Shows the customer center menu screen. It sets up a vertical list, a back-menu header with a
 * white status bar, and three debounced rows that open the notice, inquiry and FAQ list screens.
 * It then requests the terms list through loadData. The response is observed for this activity's
 * lifecycle by a CustomerCenterObserver that receives this activity.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.MenuActivity
import app.ui.callback.CustomerCenterObserver
import app.resources.ids.ViewIds
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode

import app.util.extensions.setOnDebouncedClick

import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

class CustomerCenterActivity : MenuActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_center)
        // The list gets its layout manager here, before any data arrives; its items come later
        // through the observer attached in loadData.
        val recyclerView = findViewById<RecyclerView>(ViewIds.layoutMemberTerms)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        HeaderController(
            HeaderMode.BACK_MENU,
            this,
            findViewById(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)
        findViewById<LinearLayout>(ViewIds.noticeandnews).setOnDebouncedClick {
            startActivity(Intent(this, NoticeListActivity::class.java))
        }
        findViewById<LinearLayout>(ViewIds.question).setOnDebouncedClick {
            startActivity(Intent(this, InquiryListActivity::class.java))
        }
        findViewById<LinearLayout>(ViewIds.faq).setOnDebouncedClick {
            startActivity(Intent(this, FaqListActivity::class.java))
        }
        // This runs last, after every view and click handler is in place, so the observer always
        // finds the header and list ready.
        loadData()
    }

    override fun loadData() {
        // Because the observation is bound to this activity, LiveData stops delivering results
        // once the activity is destroyed.
        App.apiClient().getTermsList(this).observe(this, CustomerCenterObserver(this))
    }
}
