/*
 * Hosts SetNewAlvanexFragment, giving it the launching intent's extras as its arguments. When
 * onFailure is called, it shows a change-failed message whose OK button opens
 * CheckChangeAlvanexActivity and closes this screen. The back key just finishes.
 */
package com.selsaren.alvanex.activity.menu

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexFragment

class SetNewAlvanexActivity : BaseActivity() {
    override fun onFailure() {
        (
            MessageDialog.Builder(this, null, getString(R.string.mypassikey_menu_change_failed),
                getString(R.string.popup_button_ok), null,
                DialogInterface.OnClickListener { _, _ ->
                    startActivity(Intent(this, CheckChangeAlvanexActivity::class.java))
                    // Finishing after starting the check screen leaves that screen in place of
                    // this one.
                    finish()
                }).build()
        ).showIfNotFinishing()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_alvanex)
        val fragment = SetNewAlvanexFragment()
        fragment.arguments = intent.extras
        replaceFragment(R.id.fragment, fragment)
    }
}
