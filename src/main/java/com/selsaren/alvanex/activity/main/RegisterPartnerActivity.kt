/*
 * An empty activity that adds nothing to BaseActivity.
 */
package com.selsaren.alvanex.activity.main

import app.base.BaseActivity

class RegisterPartnerActivity : BaseActivity() {

}
