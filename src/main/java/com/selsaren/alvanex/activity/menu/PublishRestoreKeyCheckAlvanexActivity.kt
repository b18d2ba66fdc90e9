/*
 * Hosts PublishRestoreKeyCheckAlvanexFragment in the layout's fragment container, handing it the
 * launching intent's extras unchanged as its arguments, so the fragment reads whatever keys the
 * caller supplied.
 */
package com.selsaren.alvanex.activity.menu

import android.os.Bundle
import app.base.BaseActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.PublishRestoreKeyCheckAlvanexFragment

/**
 * Uses the activity_set_alvanex layout as a fragment host.
 */
class PublishRestoreKeyCheckAlvanexActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_alvanex)

        val fragment = PublishRestoreKeyCheckAlvanexFragment()
        fragment.arguments = intent.extras
        replaceFragment(R.id.fragment, fragment)
    }
}
