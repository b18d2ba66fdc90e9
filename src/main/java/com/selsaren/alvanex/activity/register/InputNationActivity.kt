/*
 * Lets the user choose a nation during registration and passes it to the name screen. onCreate
 * requests the nation list at once, and NationResultObserver receives the result. nationCode,
 * nationName and nations are the state that the click handlers test, and showNation is what fills
 * the two strings and the nation views. select_nation opens SelectNationActivity with request code
 * 5, and the choice comes back through onActivityResult into showNation. When state is missing,
 * both select_nation and btnNext fetch the list again instead of going on.
 */
package com.selsaren.alvanex.activity.register

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import app.common.StartActivityClickListener
import app.ui.dialog.MessageDialog
import app.api.model.NationListResponse.NationInfo
import app.base.BaseActivity
import app.register.listeners.NationResultObserver
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.bumptech.glide.Glide
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.SelectNationActivity
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.activity_input_nation.*

class InputNationActivity : BaseActivity() {

    // An empty string means no nation has been shown yet; both click handlers check it before
    // going on.
    var nationCode: String = ""
    var nationName: String = ""
    // Kept as an ArrayList so it can go into an Intent extra as a Serializable list.
    var nations: ArrayList<NationInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_nation)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvInputInfoDesc.text = Html.fromHtml(getText(R.string.join_008_sub_title).toString(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            tvInputInfoDesc.text = Html.fromHtml(getText(R.string.join_008_sub_title).toString())
        }

        showProgress()
        App.apiClient().getNationList(this).observe(this, NationResultObserver(this))
        select_nation.setOnDebouncedClick {
            // Needs both a loaded list and a current code. For example, if the first load gave
            // nothing, nations stays empty and a tap retries the fetch instead of opening an empty
            // picker.
            if (nations.isNotEmpty() && nationCode.isNotEmpty()) {
                val intent = Intent(this, SelectNationActivity::class.java).apply {
                    putExtra("nation_list", nations)
                    putExtra("nation_code", nationCode)
                }

                // Request code 5 is the value that onActivityResult matches.
                startActivityForResult(intent, 5)
            } else {
                showProgress()
                App.apiClient().getNationList(this).observe(this, NationResultObserver(this))
            }
        }
        btnNext.setOnDebouncedClick {
            if (nationName.isNotEmpty() && nationCode.isNotEmpty()) {
                val intent = Intent(this, InputNickActivity::class.java).apply {
                    // The starting intent must carry extras. They are copied first, so the nation
                    // code and name added next replace any keys with the same names.
                    putExtras(getIntent().extras!!)
                    putExtra("nation_code", nationCode)
                    putExtra("nation_name", nationName)
                }
                startActivity(intent)
            } else {
                // Like select_nation, a tap before a nation is set only triggers another list
                // fetch.
                showProgress()
                App.apiClient().getNationList(this).observe(this, NationResultObserver(this))
            }
        }
        imgBack.setOnDebouncedClick {
            onBackPressed()
        }

    }

    // This is the one place that updates the displayed image and name together with the stored
    // name and code, so the screen and the forwarded values stay in step.
    fun showNation(it: NationInfo) {
        Glide.with(this).load(it.imgFullPath).into(nation_image)
        nation_name.text = it.nationName
        nationName = it.nationName
        nationCode = it.nationCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data Intent, such as from pressing back in the picker, is ignored.
        if (data == null) {
            return
        }
        if (resultCode == RESULT_OK && requestCode == 5) {
            // Expects a NationInfo under "nation_item".
            val nationInfo = data.getSerializableExtra("nation_item") as NationInfo
            showNation(nationInfo)
        }
    }

    // Back is intercepted: instead of leaving, it shows a confirmation to stop joining, and
    // StartActivityClickListener handles the buttons.
    override fun onBackPressed() {
        val dialog = MessageDialog.Builder(this, R.string.join_006_join_stop, R.string.join_006_join_stop_desc, R.string.popup_button_yes, R.string.popup_button_no, StartActivityClickListener(this)).build()
        dialog.showIfNotFinishing()
    }
}
