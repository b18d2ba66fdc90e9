/*
 * Loads the alert list response into the alarm screen once progress is dismissed. On "0000" with a
 * result, it empties and refills the service, event and notice lists, reapplies the current tab's
 * filter, refreshes the empty view and sets the new-flag for tab indices 0 to 2. "0001" shows the
 * server message in an OK dialog, and other codes use the error popup.
 */
package app.ui.callback

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.MyAlertListResponse
import app.base.BaseActivity
import app.util.extensions.showIfNotFinishing
import app.ui.dialog.MessageDialog
import com.selsaren.alvanex.activity.menu.MyAlarmActivity
import com.selsaren.alvanex.app.R

class MyAlarmObserver(private val activity: MyAlarmActivity) : Observer<Any?> {

  override fun onChanged(observable: Any?) {

    val response = observable as ApiResponse<*>?
    val code: String

    if (response != null) {

      activity.dismissProgress()
      // The !! throws if a non-null response carries a null code.
      code = response.code!!

      when (code) {
        "0000" -> {
          val result = response.result as MyAlertListResponse?

          if (result != null) {
            activity.serviceItems.clear()
            activity.eventItems.clear()
            activity.noticeItems.clear()

            // The adapter is cleared and notified only when it actually holds items.
            if (activity.alarmAdapter.items.isNotEmpty()) {
              val alarmAdapter = activity.alarmAdapter
              alarmAdapter.items.clear()
              alarmAdapter.notifyDataSetChanged()
            }

            result.myAlertList?.serviceAlertList?.let { activity.serviceItems.addAll(it) }
            result.myAlertList?.eventAlertList?.let { activity.eventItems.addAll(it) }
            result.myAlertList?.noticeAlertList?.let { activity.noticeItems.addAll(it) }

            activity.filterItems(activity.currentTab)
            activity.updateEmptyView()

            // Each flag is shown only when its field is exactly "Y". A missing myAlert or any
            // other value hides it.
            activity.setNewFlagVisible(0, result.myAlert?.alertSerYn  == "Y")
            activity.setNewFlagVisible(1, result.myAlert?.alertEvtYn == "Y")
            activity.setNewFlagVisible(2, result.myAlert?.alertNotYn == "Y")
          }
        }

        "0001" -> {
          val message = response.message
          (
            MessageDialog.Builder(
              activity, null, message,
              R.string.popup_button_ok, null, null
            ).build()
          ).showIfNotFinishing()
        }

        else -> activity.showErrorPopup(response)
      }
    }
  }
}
