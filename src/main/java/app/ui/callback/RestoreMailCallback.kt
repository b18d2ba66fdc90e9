package app.ui.callback

import android.content.Intent
import android.widget.Button
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.EncMailTokenResponse
import app.crypto.RandomText
import app.resources.ids.ViewIds
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity
import com.selsaren.alvanex.activity.menu.PublishRestoreKeyCheckAlvanexActivity

/**
 * Reacts to the restore-key mail request (PK14-3). On "0000" the mail is out: the mail token is
 * kept for the backup upload, the five-minute window starts and the send button waits for it to
 * end; a code asking for the alvanex again opens the PIN check for a new token and sp; any other
 * code shows the error.
 */
class RestoreMailCallback(
  private val activity: AuthRestoreMailActivity
) : Observer<ApiResponse<EncMailTokenResponse>?> {
  override fun onChanged(response: ApiResponse<EncMailTokenResponse>?) {
    if (response != null) {
      activity.dismissProgress()
      if (response.code == "0000") {
        try {
          activity.savedEmail = RandomText.AesDecryptor(App.prefs().selsarenKey)
            .decrypt(response.result!!.encMailToken)
          activity.timeExpired = false
          activity.validTimer.cancel()
          activity.validTimer.start()
          activity.findViewById<Button>(ViewIds.btnSendEmail).isEnabled = false
        } catch (e: Exception) {
          e.logEncryptionError("Resp PK14-3")
        }
      } else if (response.code in listOf("0306", "0319", "0321")) {
        val intent = Intent(activity, PublishRestoreKeyCheckAlvanexActivity::class.java)
        activity.startActivityForResult(intent.putExtra("check_passsikey", 51), 42)
      } else {
        activity.showErrorPopup(response)
      }
    }
  }
}
