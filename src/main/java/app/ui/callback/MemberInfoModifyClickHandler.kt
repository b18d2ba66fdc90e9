/*
 * Click handler that opens ModifyBasicInfoActivity from the member info screen. It passes the msp,
 * master token and ubifill_sp values as extras and starts the activity for a result with request
 * code 4.
 */
package app.ui.callback

import android.content.Intent
import android.view.View
import com.selsaren.alvanex.activity.menu.MemberInfoActivity
import com.selsaren.alvanex.activity.menu.ModifyBasicInfoActivity

class MemberInfoModifyClickHandler(
  private val activity: MemberInfoActivity
) : (View) -> Unit {
  override fun invoke(view: View) {
    val intent = Intent(
      activity,
      ModifyBasicInfoActivity::class.java
    )

    intent.putExtra("msp", activity.msp)
    intent.putExtra("master_token", activity.masterToken)
    intent.putExtra("ubifill_sp", activity.ubifillSp)
    activity.startActivityForResult(intent, 4)
  }
}
