/*
 * Dialog click listener that finishes the inquiry detail activity taken from the holder, whatever
 * the value of which.
 */
package app.ui.callback

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.activity.menu.InquiryDetailActivity

class InquiryDetailDialogListener(
  private val ownerRef: InquiryDetailActivity.InquiryDetailActivityOwnerHolder,
  response: ApiResponse<*>?
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    ownerRef.getActivity().finish()
  }
}
