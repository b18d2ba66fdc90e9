/*
 * On the positive button, deletes the given delivery info record through the app database's DAO.
 * It then calls loadDeliveryInfo so the screen reflects the deletion; other buttons leave the
 * record untouched.
 */
package app.ui.callback

import android.content.DialogInterface
import app.data.info.DeliveryInfo
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.MemberInfoActivity

class MemberInfoSaveDialogListener(
  private val activity: MemberInfoActivity,
  private val info: DeliveryInfo
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      val db = App.database()
      val dao = db.deliveryInfoDao()
      dao.deleteDeliveryInfo(info)
      activity.loadDeliveryInfo()
    }
  }
}
