/*
 * Calls ModifyBasicInfoActivity.runModifyBasicInfo for the given activity only when the dialog's
 * positive button is pressed.
 */
package app.ui.callback

import android.content.DialogInterface
import com.selsaren.alvanex.activity.menu.ModifyBasicInfoActivity

class ModifyBasicInfoDialogListener(
  private val activity: ModifyBasicInfoActivity
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      ModifyBasicInfoActivity.runModifyBasicInfo(activity)
    }
  }
}
