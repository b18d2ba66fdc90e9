package app.ui.callback

import android.view.View
import android.widget.CheckBox
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity

class BioSettingClickListener(private val activity: MyAlvanexActivity) : (View) -> Unit {
  /**
   * A tap on the push box sends its new state to the server.
   */
  override fun invoke(view: View) {
    MyAlvanexActivity.updatePushSetting(activity, (view as CheckBox).isChecked)
  }
}
