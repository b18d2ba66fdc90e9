/*
 * Shows CheckAlvanexFragment in the activity_set_alvanex layout and hands it the launching
 * intent's extras as its arguments.
 */
package com.selsaren.alvanex.activity.login

import android.os.Bundle

import app.base.BaseActivity

import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.login.CheckAlvanexFragment

class CheckAlvanexActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_alvanex)

        val fragment = CheckAlvanexFragment()
        val intent = intent
        // If the intent has no extras, this is null and the fragment gets no arguments.
        fragment.arguments = intent.extras

        replaceFragment(R.id.fragment, fragment)
    }
}
