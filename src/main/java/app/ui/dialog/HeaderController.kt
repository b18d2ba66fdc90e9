/*
 * Sets up an activity's custom toolbar header in one of four modes, attaching click actions to its
 * icons and, when a DrawerLayout is passed, a drawer that opens from the end side. All setup
 * happens in the constructor: the toolbar becomes the support action bar with its title and up
 * arrow turned off, and then the mode decides which icons are shown and what each one does. Every
 * mode except RIGHT_CLOSE calls setupDrawerToggle, which binds a PMenu to the activity's
 * menuHolder and makes the menu icon toggle the drawer. Callers can then call
 * registerEventBusIfNeeded so that MyAlarmYn events swap the alarm icon image.
 */
package app.ui.dialog

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.api.model.MyAlarmYn
import app.base.BaseActivity
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity
import com.selsaren.alvanex.activity.menu.MyAlarmActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.widget.PMenu
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 헤더 레이아웃 설정을 담당하는 컨트롤러
 * 
 * 이 컨트롤러가 헤더 레이아웃의 클릭 이벤트와 UI를 설정합니다.
 */
class HeaderController(
    val mode: HeaderMode,
    @JvmField val activity: BaseActivity,
    val toolbar: Toolbar,
    val drawerLayout: DrawerLayout?
) {

    /**
     * QR_AL_MENU wires the QR, alarm and menu icons. BACK_AL_MENU shows back in place of QR.
     * BACK_MENU shows back and hides QR and alarm. RIGHT_CLOSE hides QR, alarm and menu, shows
     * close, and locks the drawer.
     */
    enum class HeaderMode { QR_AL_MENU, BACK_AL_MENU, BACK_MENU, RIGHT_CLOSE }

    /**
     * Looked up once at construction for applyStatusBarColor, so the toolbar layout must contain
     * headerLayout or construction fails here.
     */
    val headerLayout: View = toolbar.findViewById(R.id.headerLayout)

    init {
        // setSupportActionBar must run first because supportActionBar is read from the activity
        // right after it.
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.let { ab ->
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayHomeAsUpEnabled(false)
        }

        when (mode) {
            HeaderMode.QR_AL_MENU -> {
                toolbar.findViewById<ImageView>(R.id.imgHeaderQr).setOnDebouncedClick {
                    activity.startActivity(
                        Intent(activity, QrAuthCodeActivity::class.java).apply {
                            putExtra("qr_scan_type", "qr_scan_type_auth")
                        }
                    )
                }
                toolbar.findViewById<ImageView>(R.id.imgHeaderAlarm).setOnDebouncedClick {
                    activity.startActivity(Intent(activity, MyAlarmActivity::class.java))
                }
                // Does nothing when drawerLayout is null, and the menu icon then gets no click
                // action.
                setupDrawerToggle()
            }
        
            HeaderMode.BACK_AL_MENU -> {
                toolbar.findViewById<View>(R.id.imgHeaderBack).also {
                    it.visibility = View.VISIBLE
                    it.setOnDebouncedClick { activity.onBackPressed() }
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the other header icons
                // stay where they are.
                toolbar.findViewById<View>(R.id.imgHeaderQr).visibility = View.INVISIBLE
                toolbar.findViewById<ImageView>(R.id.imgHeaderAlarm).setOnDebouncedClick {
                    activity.startActivity(Intent(activity, MyAlarmActivity::class.java))
                }
                setupDrawerToggle()
            }
        
            HeaderMode.BACK_MENU     -> {
                toolbar.findViewById<View>(R.id.imgHeaderBack).also {
                    it.visibility = View.VISIBLE
                    it.setOnDebouncedClick { activity.onBackPressed() }
                }
                toolbar.findViewById<View>(R.id.imgHeaderBack).also {
                    it.visibility = View.VISIBLE
                    it.setOnDebouncedClick { activity.onBackPressed() }
                }
                toolbar.findViewById<View>(R.id.imgHeaderQr).visibility = View.INVISIBLE
                toolbar.findViewById<View>(R.id.imgHeaderAlarm).visibility = View.INVISIBLE
                setupDrawerToggle()
            }
        
            HeaderMode.RIGHT_CLOSE   -> {
                toolbar.findViewById<View>(R.id.imgHeaderQr).visibility = View.INVISIBLE
                toolbar.findViewById<View>(R.id.imgHeaderAlarm).visibility = View.INVISIBLE
                toolbar.findViewById<View>(R.id.imgHeaderMenu).visibility = View.INVISIBLE
                toolbar.findViewById<View>(R.id.imgHeaderClose).also {
                    it.visibility = View.VISIBLE
                    it.setOnDebouncedClick { activity.onBackPressed() }
                }
                // Locking closed stops the drawer from being swiped open, and the safe call skips
                // this when there is no drawer.
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    /**
     * Attaches a drawer toggle listener, binds the side menu and makes the menu icon open or close
     * the end drawer.
     */
    fun setupDrawerToggle(){

        drawerLayout ?: return

        ActionBarDrawerToggle(
            activity, drawerLayout, toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ).apply {
            // The toggle keeps listening to the drawer, but the hamburger indicator is turned off
            // because the menu icon handles opening.
            isDrawerIndicatorEnabled = false
            drawerLayout.addDrawerListener(this)
            // Matches the toggle's state to whether the drawer is open right now.
            syncState()
        }

        activity.menuHolder.bind(PMenu(activity, drawerLayout))

        toolbar.findViewById<ImageView>(R.id.imgHeaderMenu).setOnDebouncedClick {
            when {
                // END is the trailing side, which is right in left-to-right layouts, so the menu
                // icon and the drawer both use that edge.
                drawerLayout.isDrawerOpen(GravityCompat.END) -> drawerLayout.closeDrawer(GravityCompat.END)
                else -> drawerLayout.openDrawer(GravityCompat.END)
            }
        }
    }

    /**
     * Only the two modes with a live alarm icon subscribe, and the isRegistered check guards
     * repeat calls, since EventBus throws when a subscriber registers twice.
     */
    fun registerEventBusIfNeeded() {
        if (EventBus.getDefault().isRegistered(this).not()
            && (mode == HeaderMode.QR_AL_MENU || mode == HeaderMode.BACK_AL_MENU)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The header background and the status bar get the same colour. The light-status-bar flag is
     * only ORed in, so passing false leaves any earlier flag in place.
     */
    fun applyStatusBarColor(color:Int, lightStatusBar: Boolean) {
        headerLayout.setBackgroundColor(color)
        activity.window.statusBarColor = color
        if (lightStatusBar) {
            activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * A true yn sets notice_02 on the alarm icon and false sets notice_03, and yn must be non-null
     * when the event arrives.
     */
    @Subscribe
    fun onMessageEvent(myAlarmYN: MyAlarmYn) {
        if (myAlarmYN.yn!!) {
            toolbar.findViewById<ImageView>(R.id.imgHeaderAlarm).setImageResource(R.drawable.notice_02)
        } else {
            toolbar.findViewById<ImageView>(R.id.imgHeaderAlarm).setImageResource(R.drawable.notice_03)
        }
    }
}
