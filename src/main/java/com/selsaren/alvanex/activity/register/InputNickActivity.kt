/*
 * Collects the user's last and first name. onCreate sets up keyboard dismissal, a text watcher on
 * each name field, and four debounced clicks that share InputNickClickListener with indexes 0 to
 * 3. The back key and the back image both go through the same stop-joining dialog used on the
 * nation screen.
 */
package com.selsaren.alvanex.activity.register

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common.StartActivityClickListener
import app.ui.dialog.MessageDialog
import app.base.BaseActivity
import app.register.listeners.FirstNameTextWatcher
import app.register.listeners.LastNameTextWatcher
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.activity_input_nickname.*
import unnamed.InputNickClickListener

class InputNickActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_nickname)

        // A tap on empty space hides the keyboard, using the tapped view's window token.
        touch_layout.setOnDebouncedClick { v ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
        // String concatenation turns a missing "agree_terms" list into the text "null" rather than
        // throwing.
        Log.d("TermsCheck", "" + intent.getSerializableExtra("agree_terms"))
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val inputInfoDesc: Int

        // The flagged fromHtml overload needs API 24 (N); older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inputInfoDesc = Html.FROM_HTML_MODE_LEGACY
            tvInputInfoDesc.text = Html.fromHtml(getText(R.string.join_003_input_nick).toString(), inputInfoDesc)
        } else {
            tvInputInfoDesc.text = Html.fromHtml(getText(R.string.join_003_input_nick).toString())
        }

        // Each name field has its own watcher class, so the two fields are handled separately.
        etLastName.addTextChangedListener(LastNameTextWatcher(this))
        etFirstName.addTextChangedListener(FirstNameTextWatcher(this))

        // Indexes: 0 for next, 1 for the back image, 2 to clear the first name, 3 to clear the
        // last name.
        btnNext.setOnDebouncedClick(InputNickClickListener(0, this))
        imgBack.setOnDebouncedClick(InputNickClickListener(1, this))

        firstname_clear.setOnDebouncedClick(InputNickClickListener(2, this))
        lastname_clear.setOnDebouncedClick(InputNickClickListener(3, this))
    }


    /**
     * Back asks whether to stop joining instead of going back to the previous step.
     */
    override fun onBackPressed() {
        val dialog = MessageDialog.Builder(this,
                R.string.join_006_join_stop,
                R.string.join_006_join_stop_desc,
                R.string.popup_button_yes,
                R.string.popup_button_no,
                StartActivityClickListener(this)).build()
        dialog.showIfNotFinishing()
    }
}
