/*
 * Builds the settings screen. It wires two menu checkboxes, a push-help icon, a language row and
 * an update button to their handlers. loadData then fills the screen from stored preferences and
 * three API calls: the settings list, the code version and the member terms. Each API result is
 * observed with this activity as lifecycle owner and passed to its own observer, which updates the
 * matching part of the screen.
 */
package com.selsaren.alvanex.activity.setting

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.setting.listener.MemberTermsObserver
import app.setting.listener.MenuCheckObserver
import app.setting.listener.PushHelpClickHandler
import app.setting.listener.UpdateButtonObserver
import app.ui.dialog.HeaderController
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import unnamed.CheckChangeListener
import unnamed.SettingClickListener

class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // HeaderController로 탑메뉴 설정
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The drawer is looked up here in the activity's own layout and handed to the header,
        // which is set up with a back button and a menu.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            toolbar,
            drawerLayout
        ).applyStatusBarColor(color = Color.WHITE, lightStatusBar = true)

        // The terms list gets its vertical layout manager before any data arrives, so the rows can
        // be laid out once MemberTermsObserver supplies them.
        findViewById<RecyclerView>(R.id.layoutMemberTerms).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<CheckBox>(R.id.chkbox_setting_menu_1_2).setOnDebouncedClick(CheckChangeListener.SETTING_MENU_1_2)
        findViewById<CheckBox>(R.id.chkbox_setting_menu_1_3).setOnDebouncedClick(CheckChangeListener.SETTING_MENU_1_3)

        findViewById<ImageView>(R.id.ivHelpSetPush).setOnDebouncedClick(PushHelpClickHandler(this))
        // The integer in SettingClickListener is the only thing that tells the language row (0)
        // and the update button (1) apart.
        findViewById<LinearLayout>(R.id.layoutCurrentLang).setOnDebouncedClick(SettingClickListener(0, this))
        findViewById<Button>(R.id.btnUpdate).setOnDebouncedClick(SettingClickListener(1, this))
        loadData()
    }

    /**
     * Reads the current language label from stored preferences right away. The three API results
     * arrive later through their observers.
     */
    override fun loadData() {
        findViewById<TextView>(R.id.tvCurrentLang).text =
            App.prefs().localeStatus.label
        App.apiClient().getSettingList(this).observe(this, MenuCheckObserver(this))
        App.apiClient().getCodeVersion(this).observe(this, UpdateButtonObserver(this))
        App.apiClient().getTermsList(this).observe(this, MemberTermsObserver(this))
    }
}
