package app.ui.callback

import android.widget.CheckBox
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity

class BioSettingObserver(
  private val activity: MyAlvanexActivity,
  private val isPushOn: Boolean
) : Observer<ApiResponse<Any>?> {
  /**
   * On "0000" the push box keeps the state that was sent; any other code shows the error and puts
   * the box back, since the server still holds the old setting.
   */
  override fun onChanged(response: ApiResponse<Any>?) {
    if (response != null) {
      val button = activity.findViewById<CheckBox>(ViewIds.chkbox_setting_menu_1_1)
      if (response.code == "0000") {
        button.isChecked = isPushOn
      } else {
        button.isChecked = !isPushOn
        activity.showErrorPopup(response)
      }
    }
  }
}
