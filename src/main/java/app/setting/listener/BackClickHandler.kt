/*
 * Function-typed click handler that sends any view click to the partner list activity's
 * onBackPressed.
 */
package app.setting.listener

import android.view.View
import com.selsaren.alvanex.activity.setting.WithdrawalAllPartnerListActivity

class BackClickHandler(val activity: WithdrawalAllPartnerListActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
