package app.ui.callback

import android.app.Activity
import android.content.DialogInterface

class FinishOnClickListener(
  private val activity: Activity
) : DialogInterface.OnClickListener {
  /**
   * Any button closes the screen the dialog was shown on.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    activity.finish()
  }
}
