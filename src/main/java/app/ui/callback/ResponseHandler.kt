package app.ui.callback

import android.content.Intent
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity
import com.selsaren.alvanex.activity.menu.PublishRestoreKeyCheckAlvanexActivity

/**
 * Reacts to the backup upload that issues the new restore key (PK14-4):
 *   - `0000` — the key is issued and mailed: COMPLETE_AUTH.
 *   - `0103` — the mail has not been confirmed yet: REQUEST_COMPLETE_AUTH.
 *   - `0101` — the mail's time window is over: TIMEOVER_AUTH.
 *   - `0306`, `0319`, `0321` — the alvanex is to be checked again, for a new token and sp.
 *   - anything else — the shared error popup.
 */
class ResponseHandler<T>(
  private val activity: AuthRestoreMailActivity
) : Observer<ApiResponse<T>?> {
  override fun onChanged(response: ApiResponse<T>?) {
    if (response != null) {
      activity.dismissProgress()
      when (response.code) {
        "0000" -> AuthRestoreMailActivity.handleAuthStep(activity, AuthRestoreMailActivity.AuthStep.COMPLETE_AUTH)
        "0103" -> AuthRestoreMailActivity.handleAuthStep(activity, AuthRestoreMailActivity.AuthStep.REQUEST_COMPLETE_AUTH)
        "0101" -> AuthRestoreMailActivity.handleAuthStep(activity, AuthRestoreMailActivity.AuthStep.TIMEOVER_AUTH)
        "0306", "0319", "0321" -> {
          val intent = Intent(activity, PublishRestoreKeyCheckAlvanexActivity::class.java)
          activity.startActivityForResult(intent.putExtra("check_passsikey", 51), 42)
        }
        else -> activity.showErrorPopup(response)
      }
    }
  }
}
