package app.ui.callback

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity

class EmailValidationWatcher(
  private val activity: AuthRestoreMailActivity
) : TextWatcher {
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  /**
   * A mail already sent went to the address typed then, so any edit allows sending again; the send
   * click checks the new address.
   */
  override fun afterTextChanged(s: Editable) {
    activity.findViewById<Button>(ViewIds.btnSendEmail).isEnabled = true
  }
}
