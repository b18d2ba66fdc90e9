/*
 * Confirms that the restore-key e-mail was sent. It shows the address passed as EXTRA_EMAIL under
 * a white, light status bar, and the Next button backs out of the screen.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class CompletePublishRestoreKeyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_complete_publish_restorekey)

        window.run {
            statusBarColor = Color.WHITE
            var flag: Int = decorView.systemUiVisibility
            flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = flag
        }


        // A missing extra yields null, and the TextView then shows empty text.
        val email = intent.getStringExtra(Intent.EXTRA_EMAIL)
        val emailText = findViewById<TextView>(ViewIds.tvCompleteEmail)
        emailText.text = email

        findViewById<Button>(ViewIds.btnNext).setOnDebouncedClick {
            // AuthRestoreMailActivity finishes itself after opening this screen, so backing out
            // goes to the screen below it.
            onBackPressed()
        }

    }

}
