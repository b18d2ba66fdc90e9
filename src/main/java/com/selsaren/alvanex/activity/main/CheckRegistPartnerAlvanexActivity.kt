package com.selsaren.alvanex.activity.main

import android.app.Activity
import android.os.Bundle
import com.selsaren.alvanex.app.R
import app.base.BaseActivity
import app.callback.MessageCallback
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

class CheckRegistPartnerAlvanexActivity : BaseActivity(), MessageCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_alvanex)

        val fragment = CheckRegistPartnerAlvanexFragment()
        val mIntent = intent
        // The fragment gets the launching intent's extras, or null if there are none.
        fragment.arguments = mIntent.extras
        replaceFragment(R.id.fragment, fragment)
    }

    /**
     * The PIN fragment reports every outcome here: "0000" once the partner is registered and the
     * sign-in approved, another code for a failure or a cancel. The caller gets it as the result.
     */
    override fun onMessage(key: String?, text: String?) {
        setResult(if (key == "0000") Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }
}
