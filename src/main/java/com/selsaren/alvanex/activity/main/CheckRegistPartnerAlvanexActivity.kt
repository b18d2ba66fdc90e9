package com.selsaren.alvanex.activity.main

import android.os.Bundle
import com.selsaren.alvanex.app.R
import app.base.BaseActivity
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

class CheckRegistPartnerAlvanexActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_alvanex)

        val fragment = CheckRegistPartnerAlvanexFragment()
        val mIntent = intent
        // The fragment gets the launching intent's extras, or null if there are none.
        fragment.arguments = mIntent.extras
        replaceFragment(R.id.fragment, fragment)
    }
}
