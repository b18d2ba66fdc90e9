/*
 * Shows the result of the certificate info request on the manage-cert screen. For a non-null
 * response it first dismisses the progress indicator. On "0000" it formats restoreKeyIssueDt as
 * "yyyy.MM.dd. HH:mm:ss" into the last-changed text view. On "7002" it shows the server code and
 * message in an OK-only MessageDialog, and any other code goes to the generic error popup.
 */
package app.ui.callback

import android.text.format.DateFormat
import android.widget.TextView
import androidx.lifecycle.Observer
import app.api.model.ActivityInfoResponse
import app.api.model.ApiResponse
import app.resources.ids.ViewIds
import app.base.BaseActivity
import app.util.extensions.showIfNotFinishing
import app.ui.dialog.MessageDialog
import com.selsaren.alvanex.activity.menu.ManageCertActivity
import com.selsaren.alvanex.app.R

class ManageCertObserver(private val activity: ManageCertActivity) : Observer<Any?> {

  override fun onChanged(observable: Any?) {
    val generic = observable as ApiResponse<*>?

    if (generic != null) {
      activity.dismissProgress()

      when (generic.code) {
        "0000" -> {
          val view = activity.findViewById<TextView>(ViewIds.tvLastChangedRestoreKey)
          val response = generic.result as ActivityInfoResponse?
          val timestamp = DateFormat.format("yyyy.MM.dd. HH:mm:ss", response!!.restoreKeyIssueDt).toString()
          view.text = timestamp
        }

        "7002" -> {
          val dialog = MessageDialog.Builder(
            activity,
            generic.code,
            generic.message,
            R.string.popup_button_ok,
            null,
            null
          ).build()
          dialog.showIfNotFinishing()
        }

        else -> activity.showErrorPopup(generic)
      }
    }
  }
}
