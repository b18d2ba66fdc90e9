/*
 * Binds the controls of an end-edge navigation drawer inside a DrawerLayout owned by an
 * AppCompatActivity. The constructor fills in the user name and version label, chooses between the
 * update button and the latest-version label from a stored app code, and attaches debounced click
 * handlers. Most menu entries go through openScreen, which closes the drawer and starts
 * MainActivity with a MenuTarget extra. Being a LifecycleObserver, it registers with the default
 * EventBus on ON_CREATE and unregisters on ON_DESTROY, so UserName and AppVersion events update
 * the drawer only while it observes a lifecycle.
 */
package com.selsaren.alvanex.widget

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.api.model.AppVersion
import app.ui.callback.UserName
import app.common.AppUtil

import app.util.extensions.setOnDebouncedClick

import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.menu.CustomerCenterActivity
import com.selsaren.alvanex.activity.menu.EventListActivity
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity
import com.selsaren.alvanex.activity.menu.RecentAuthHistoryActivity
import com.selsaren.alvanex.activity.setting.SetLangActivity
import com.selsaren.alvanex.activity.setting.SettingActivity
import com.selsaren.alvanex.app.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PMenu(private val activity: AppCompatActivity, private val drawerLayout: DrawerLayout) :
    LifecycleObserver {

    init {

        val handler = Handler()

        val tvId = drawerLayout.findViewById<TextView>(R.id.naviTvId)
        tvId.text = App.prefs().userName

        // On MainActivity this only closes the drawer; from any other activity it launches
        // MainActivity.
        drawerLayout.findViewById<View>(R.id.naviImgHome).setOnDebouncedClick { if (activity is MainActivity) drawerLayout.closeDrawer(Gravity.END) else MainActivity.launch(activity) }

        // Here this is the PMenu under construction, which openScreen needs for its drawer and
        // activity.
        drawerLayout.findViewById<View>(R.id.naviTvMyInfo).setOnDebouncedClick { openScreen(this, MenuTarget.MyPassiky) }
        drawerLayout.findViewById<View>(R.id.naviImgClose).setOnDebouncedClick {
            // Closes only when open, so a tap while the drawer is closed does nothing.
            if (drawerLayout.isDrawerOpen(Gravity.END)) drawerLayout.closeDrawer(
                Gravity.END
            )
        }
        drawerLayout.findViewById<View>(R.id.naviTvAuthRecent).setOnDebouncedClick { openScreen(this, MenuTarget.RecentAuth) }
        drawerLayout.findViewById<View>(R.id.naviTvMyPartner).setOnDebouncedClick { openScreen(this, MenuTarget.MyPartners) }

        drawerLayout.findViewById<View>(R.id.naviTvEvenet).setOnDebouncedClick { openScreen(this, MenuTarget.Event) }
        drawerLayout.findViewById<View>(R.id.naviTvCsCenter).setOnDebouncedClick { openScreen(this, MenuTarget.CustomerCenter) }
        drawerLayout.findViewById<View>(R.id.naviImgSetting).setOnDebouncedClick { openScreen(this, MenuTarget.Setting) }
        val tvVersion = drawerLayout.findViewById<TextView>(R.id.naviTvVersion)
        // side_menu_8 serves as a format string and is filled with a fixed version text rather
        // than one read at runtime.
        tvVersion.text = String.format(activity.getString(R.string.side_menu_8), "v1.0.6")
        drawerLayout.findViewById<Button>(R.id.btnUpdate).setOnDebouncedClick { AppUtil.openPlayStore(activity) }

        // 16 is the version code of this build
        val appCodePref = App.prefs().prefs.getString("latest_app_code", "")
        // A missing or empty stored code leaves both views at their layout visibility.
        if (!appCodePref.isNullOrEmpty()) {
            // Only an exact match counts as current: a stored "16" shows the label, while any
            // other value, such as "17" or "016", shows the update button.
            if (appCodePref == 16.toString()) {
                drawerLayout.findViewById<TextView>(R.id.latest_version).visibility = View.VISIBLE
                drawerLayout.findViewById<Button>(R.id.btnUpdate).visibility = View.GONE
            } else {
                drawerLayout.findViewById<Button>(R.id.btnUpdate).visibility = View.VISIBLE
                drawerLayout.findViewById<TextView>(R.id.latest_version).visibility = View.GONE
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Pairs with the unregister in onDestroy; without it the bus would keep this subscriber
        // and its activity referenced.
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the name that the constructor read from prefs.
     */
    @Subscribe
    fun onMessageEvent(name: UserName) {
        val tvId = drawerLayout.findViewById<TextView>(R.id.naviTvId)
        tvId.text = name.userName
    }

    @Subscribe
    fun onMessageEvent(event: AppVersion) {
        val tvVersion = drawerLayout.findViewById<TextView>(R.id.naviTvVersion)
        tvVersion.text = String.format(activity.getString(R.string.side_menu_8), "v1.0.6")

        // A null or non-numeric appCode parses as 0 and counts as current. "17" shows the update
        // button, and "16" or lower shows the label. appInfo must be non-null or this throws.
        if ((event.appInfo!!.appCode?.toIntOrNull() ?: 0) <= 16) {
            drawerLayout.findViewById<TextView>(R.id.latest_version).visibility = View.VISIBLE
            drawerLayout.findViewById<Button>(R.id.btnUpdate).visibility = View.GONE
        } else {
            drawerLayout.findViewById<Button>(R.id.btnUpdate).visibility = View.VISIBLE
            drawerLayout.findViewById<TextView>(R.id.latest_version).visibility = View.GONE
        }
    }

    /**
     * Each constant names a destination screen, and openScreen sends the constant itself as a
     * Serializable extra. Language has no drawer control here.
     */
    enum class MenuTarget(val activityClass: Class<*>) {
        MyPassiky(MyAlvanexActivity::class.java),
        MyPartners(MyPartnersActivity::class.java),
        RecentAuth(RecentAuthHistoryActivity::class.java),
        Setting(SettingActivity::class.java),
        Event(EventListActivity::class.java),
        CustomerCenter(CustomerCenterActivity::class.java),
        Language(SetLangActivity::class.java)
    }

    companion object {


        private fun openScreen(menu: PMenu, menuTarget: MenuTarget) {
            if (menu.drawerLayout.isDrawerOpen(Gravity.END)) {
                menu.drawerLayout.closeDrawer(Gravity.END)
            }

            val intent = Intent(menu.activity, MainActivity::class.java)
            intent.putExtra("menu", menuTarget)
            intent.action = "action_change_menu"
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed before it handles this intent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            menu.activity.startActivity(intent)
        }
    }
}
