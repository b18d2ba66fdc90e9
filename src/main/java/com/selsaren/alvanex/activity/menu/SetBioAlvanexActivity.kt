/*
 * Opens SetBioAlvanexFragment in the default fragment layout and passes it an "is_activation"
 * argument. That argument is true only when the intent action is
 * "Action_SetBioAlvanexActivity_ACTIVATION", and false for any other action or for none.
 */
package com.selsaren.alvanex.activity.menu

import android.os.Bundle
import app.base.BaseActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

class SetBioAlvanexActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default_fragment)
        
        val isActivation = intent!!.action == "Action_SetBioAlvanexActivity_ACTIVATION"
        val fragment = SetBioAlvanexFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("is_activation", isActivation)
        }
        replaceFragment(R.id.fragment, fragment)
    }
}
