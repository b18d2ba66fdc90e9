package app.ui.callback

import android.content.DialogInterface
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity

class AuthErrorDialogListener(
  private val activity: AuthRestoreMailActivity
) : DialogInterface.OnClickListener {
  /**
   * Any button leaves the mail screen the way its close button does, since the mail's time window
   * is over.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    activity.onBackPressed()
  }
}
