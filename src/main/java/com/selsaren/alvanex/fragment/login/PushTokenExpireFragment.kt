/*
 * Shows a plain screen whose recertification button reports a result to the parent fragment and
 * then leaves. The result is RESULT_OK with the extra check_result set to true, sent under
 * targetRequestCode. The screen also sets a white status bar.
 */
package com.selsaren.alvanex.fragment.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.util.extensions.setOnDebouncedClick

import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.CoreFragment

class PushTokenExpireFragment : CoreFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_push_token_expire, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity!!.apply {
            window.statusBarColor = Color.WHITE
            // OR-ing keeps the flags already set and only adds dark status bar icons, so they stay
            // readable on the white bar.
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        view.findViewById<TextView>(R.id.recertification).setOnDebouncedClick {
            val intent = Intent()
            intent.putExtra("check_result", true)
            // The result goes straight to parentFragment, not to a target fragment; with no parent
            // nothing is delivered, but the back stack is still popped.
            parentFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            fragmentManager?.popBackStack()
        }
    }
}
