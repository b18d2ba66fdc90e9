/*
 * Hosts a CheckPinFragment and hands it the launching intent's extras, unchanged, as its
 * arguments, so the fragment sees whatever the caller put on the intent.
 */
package com.selsaren.alvanex.activity.register

import android.os.Bundle
import app.base.BaseActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.register.CheckPinFragment

class CheckPinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the set_alvanex layout, which holds the fragment container.
        setContentView(R.layout.activity_set_alvanex)
        val fragment = CheckPinFragment()
        fragment.arguments = this.intent.extras
        this.replaceFragment(R.id.fragment, fragment)
    }
}
