/*
 * Dialog click listener that gets the event detail activity from the holder and finishes it,
 * whichever button was pressed.
 */
package app.ui.callback

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.activity.menu.EventDetailActivity

class EventDetailDialogListener(
  private val ownerRef: EventDetailActivity.EventDetailActivityOwnerHolder,
  response: ApiResponse<*>?
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    val owner: EventDetailActivity = ownerRef.getActivity()
    owner.finish()
  }
}
