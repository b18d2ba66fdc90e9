package app.ui.callback

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.menu.AuthRestoreMailActivity

class EmailFocusListener(
  private val activity: AuthRestoreMailActivity
) : View.OnFocusChangeListener {
  /**
   * The clear button shows only while the email field has focus and holds text; INVISIBLE keeps its
   * place in the row.
   */
  override fun onFocusChange(view: View, hasFocus: Boolean) {
    val filled = activity.findViewById<EditText>(ViewIds.etEmail).text.isNotEmpty()
    activity.findViewById<ImageButton>(ViewIds.btnClear).visibility =
      if (hasFocus && filled) View.VISIBLE else View.INVISIBLE
  }
}
