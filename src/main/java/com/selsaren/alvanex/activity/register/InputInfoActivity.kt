/*
 * Collects the user's e-mail address for registration. onCreate sets up the layout, puts
 * SpecialCharFilter and EmailTextWatcher on etEmail, and routes the back, clear and next buttons
 * through InputInfoClickHandler, with an index telling the three apart. onNextClicked in the
 * companion checks the address locally before anything goes to the server. A valid address is sent
 * as "pk_id" in a request whose reply ApiCallback writes into a new LiveData, and
 * InputInfoObserver receives that reply together with the same address.
 */
package com.selsaren.alvanex.activity.register

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import app.api.model.ApiResponse
import app.common.AppUtil
import app.network.ApiCallback
import app.base.BaseActivity
import app.register.listeners.EmailTextWatcher
import app.register.listeners.InputInfoObserver
import app.register.listeners.SpecialCharFilter
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import java.util.Collections
import retrofit2.Call
import kotlinx.android.synthetic.main.activity_input_info.*
import unnamed.InputInfoClickHandler

class InputInfoActivity : BaseActivity() {

    companion object {

        /**
         * Validates the entered e-mail and asks the server about it.
         */
        @JvmStatic
        fun onNextClicked(activity: InputInfoActivity) {
            // Debug message, built but not logged
            val msg = "btnNext >> inputed email : " + activity.etEmail.text

            // An empty field and a failed pattern match show the same toast, so this check only
            // spares the regex on empty text.
            if (activity.etEmail.length() == 0) {
                AppUtil.showToastResource(activity, R.string.join_002_email_error2)
            } else if (!Patterns.EMAIL_ADDRESS.matcher(activity.etEmail.text).matches()) {
                AppUtil.showToastResource(activity, R.string.join_002_email_error2)
            } else {
                // Progress is shown before the request is enqueued; this method never hides it.
                activity.showProgress()
                // The address is read once as a String so that the request and the observer get
                // the same value even if the field changes while the call runs.
                val userEmail = activity.etEmail.text.toString()
                val repository = App.apiClient()
                // Each click makes a new LiveData and a new observer, so two taps on next send two
                // requests and get two separate observers.
                val result = MutableLiveData<ApiResponse<Any>>()
                (repository.api.fetchPk1Master001(Collections.singletonMap("pk_id", userEmail)) as Call<ApiResponse<Any>>)
                    .enqueue(ApiCallback(repository, activity, result))
                // The activity is the LifecycleOwner, so the reply is delivered only while it is
                // at least started, and the observer is removed when the activity is destroyed.
                result.observe(activity, InputInfoObserver(activity, userEmail))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_info)
        window.statusBarColor = Color.WHITE
        // A white status bar with the light flag makes the system draw dark status icons so they
        // stay visible.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val inputInfoDesc: Int

        // The fromHtml overload that takes flags exists only from API 24 (N); older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inputInfoDesc = Html.FROM_HTML_MODE_LEGACY
            tvInputInfoDesc.text = Html.fromHtml(getText(R.string.join_002_input_email).toString(), inputInfoDesc)
        } else {
            tvInputInfoDesc.text = Html.fromHtml(getText(R.string.join_002_input_email).toString())
        }

        // Assigning the array replaces any filters set by the layout, leaving SpecialCharFilter as
        // the only one.
        etEmail.filters = arrayOf<InputFilter>(SpecialCharFilter)
        etEmail.addTextChangedListener(EmailTextWatcher(this))
        // Indexes 0, 1 and 2 select the back, clear and next actions within the shared handler
        // class.
        imgBack.setOnDebouncedClick(InputInfoClickHandler(0, this))
        btnClear.setOnDebouncedClick(InputInfoClickHandler(1, this))
        btnNext.setOnDebouncedClick(InputInfoClickHandler(2, this))

        // Touching empty space closes the keyboard
        touch_layout.setOnDebouncedClick { v ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the touched view's window token; flags 0 means no special hide conditions.
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
