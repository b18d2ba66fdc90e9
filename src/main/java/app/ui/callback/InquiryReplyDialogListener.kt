/*
 * Dialog click listener that takes the inquiry reply activity from its holder and finishes it on
 * any button press.
 */
package app.ui.callback

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.activity.menu.InquiryReplyActivity

class InquiryReplyDialogListener(
  private val ownerRef: InquiryReplyActivity.InquiryReplyActivityOwnerHolder,
  response: ApiResponse<*>?
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    val owner: InquiryReplyActivity = ownerRef.getActivity()
    owner.finish()
  }
}
