/*
 * Shows the certificate management screen under a back-menu header and wires the republish row to
 * PublishRestoreKeyClickHandler. Each time the screen resumes, it shows a progress indicator and
 * then requests activity info from the API. ManageCertObserver receives the result, bound to this
 * activity's lifecycle.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import app.api.model.ActivityInfoRequest
import app.base.MenuActivity
import app.resources.ids.ViewIds
import app.ui.callback.ManageCertObserver
import app.ui.callback.PublishRestoreKeyClickHandler
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode.BACK_MENU
import app.util.extensions.setOnDebouncedClick

class ManageCertActivity : MenuActivity(){
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_manage_cert)
		HeaderController(BACK_MENU, this, findViewById(ViewIds.toolbar), drawerLayout).apply {
			applyStatusBarColor(Color.WHITE, true)
		}
		findViewById<ConstraintLayout>(ViewIds.layoutRepublish).setOnDebouncedClick(PublishRestoreKeyClickHandler(this))
	}

	override fun onResume() {
		super.onResume()

		showProgress()
		// This runs on every resume, not only on creation, so the info reloads after returning
		// from another screen. The request is keyed by the user code stored in preferences.
		App.apiClient().getActivityInfo(this, ActivityInfoRequest(App.prefs().userCode)).observe(this, ManageCertObserver(this))
	}
}
