/*
 * Shows CheckUbfAlvanexFragment in this screen's fragment container. On creation it does nothing
 * besides setting the layout and placing the fragment.
 */
package com.selsaren.alvanex.activity.menu

import android.os.Bundle
import app.base.BaseActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.CheckUbfAlvanexFragment

class UbfCheckAlvanexActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_alvanex)
        val fragment = CheckUbfAlvanexFragment()
        // Same layout as SetNewAlvanexActivity; the fragment reads the launching intent's extras.
        fragment.arguments = intent.extras
        replaceFragment(R.id.fragment, fragment)
    }
}
