package app.ui.callback

import android.view.View
import android.widget.EditText
import app.data.info.DeliveryInfo
import app.resources.ids.ViewIds
import app.restore.UserProfile
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.RegisterDeliveryInfoActivity

/**
 * Save button of the delivery form. Once every field passes validateInputs, the entry is built
 * from the form (an edit keeps the id of the entry it replaces), encrypted and backed up with the
 * other stored entries; requestBackup stores it when the server has the backup.
 */
class ModifyClickHandler(
  private val activity: RegisterDeliveryInfoActivity
) : (View) -> Unit {
  override fun invoke(view: View) {
    if (!activity.validateInputs()) return
    val info = DeliveryInfo(
      activity.editedDeliveryInfo?.deliveryId,
      activity.findViewById<EditText>(ViewIds.etDeliveryNick).text.toString(),
      activity.findViewById<EditText>(ViewIds.etName).text.toString(),
      activity.findViewById<EditText>(ViewIds.etTell).text.toString(),
      activity.nationCode!!,
      activity.nationName,
      activity.findViewById<EditText>(ViewIds.etZipcode).text.toString(),
      activity.findViewById<EditText>(ViewIds.etAddr1).text.toString(),
      activity.findViewById<EditText>(ViewIds.etAddr2).text.toString(),
      System.currentTimeMillis()
    )
    // Entries are stored and backed up encrypted under the ubifill sp.
    info.encryptFields(activity.ubifillSp)
    activity.deliveryInfo = info
    // The backup holds the stored entries with the edited one replaced by its new version (entries
    // are equal by id).
    val items = App.database().deliveryInfoDao().getAll().filter { it != info } + info
    activity.ubifillData = UserProfile.create(items = items)
    activity.requestBackup()
  }
}
