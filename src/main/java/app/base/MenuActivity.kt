/*
 * Places each screen's layout inside the contentsView frame of activity_menu_core and makes Back
 * close the end-side drawer first. setContentView(Int) inflates the layout and passes it to
 * setContentView(View), which adds MATCH_PARENT params. That version hands off to the
 * three-argument version, which installs the shell layout and adds the view.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.resources.ids.ViewIds
import com.selsaren.alvanex.app.R

open class MenuActivity : BaseActivity() {
	/**
	 * Returns false after closing an open drawer and true when the drawer was already closed,
	 * meaning Back may go on.
	 */
	fun closeDrawerIfOpen(): Boolean {
		if(this.findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(GravityCompat.END)) {
			this.findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.END)
			return false
		} else {
			return true
		}
	}

	/**
	 * Looks the drawer up on each access, so it is valid only after setContentView has installed
	 * activity_menu_core.
	 */
	val drawerLayout: DrawerLayout
		get() = this.findViewById<DrawerLayout>(ViewIds.drawerLayout)

	override fun onBackPressed() {
		if(this.closeDrawerIfOpen()) {
			super.onBackPressed()
		}
	}

	override fun setContentView(layoutResId: Int) {
		// Inflating with a null root drops the layout root's own params, and MATCH_PARENT params
		// are applied instead.
		val view = LayoutInflater.from(this).inflate(layoutResId, null)
		this.setContentView(view)
	}

	override fun setContentView(view: View?) {
		this.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
	}

	override fun setContentView(view: View?, params: ViewGroup.LayoutParams) {
		// Each call installs a fresh shell, so content added by an earlier call is discarded.
		super.setContentView(R.layout.activity_menu_core)
		(this.findViewById(ViewIds.contentsView) as FrameLayout).addView(view, params)
	}
}
