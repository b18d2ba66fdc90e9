/*
 * Hosts SetAlvanexFragment in R.id.fragment with the launching intent's extras as its arguments.
 * It answers Back with a yes/no stop dialog whose buttons StartActivityClickListener handles.
 */
package com.selsaren.alvanex.activity.register

import android.os.Bundle
import app.base.BaseActivity
import app.common.StartActivityClickListener
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.register.SetAlvanexFragment

class SetAlvanexActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_alvanex)

        replaceFragment(
            R.id.fragment,
            SetAlvanexFragment().also {
                // Sharing the extras lets the fragment read whatever the caller put in the intent.
                it.arguments = intent.extras
            })
    }

    /*
        Android 시스템 제스처 및 백 버튼에 대한 처리 구현.
     */
    public override fun onBackPressed() {
        (
            MessageDialog.Builder(
                this,
                R.string.join_006_join_stop,
                R.string.join_006_join_stop_desc,
                R.string.popup_button_yes,
                R.string.popup_button_no,
                StartActivityClickListener(this)
            ).build()).showIfNotFinishing()
    }

}
