package com.selsaren.alvanex.activity.menu

import android.os.Bundle
import app.base.BaseActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.CheckChangeAlvanexFragment

class CheckChangeAlvanexActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reuses the set-alvanex layout. The fragment gets this activity's extras unchanged as
        // its arguments.
        setContentView(R.layout.activity_set_alvanex)

        val fragment = CheckChangeAlvanexFragment()
        fragment.arguments = intent.extras
        replaceFragment(R.id.fragment, fragment)
    }

}
