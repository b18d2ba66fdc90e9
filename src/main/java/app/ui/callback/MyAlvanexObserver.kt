/*
 * Sets the first settings checkbox from the settings response, and ignores null emissions. A
 * non-"0000" code shows the error popup. On success the box is checked only if push_mrk_yn is
 * exactly "Y", and a null result leaves it unchecked.
 */
package app.ui.callback

import android.widget.CheckBox
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.ResGetSettingList
import app.resources.ids.ViewIds
import app.base.BaseActivity
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity

class MyAlvanexObserver(private val activity: MyAlvanexActivity) : Observer<Any?> {
  override fun onChanged(`object`: Any?) {
    val response: ApiResponse<*>? = `object` as ApiResponse<*>?
    if (response != null) {
      val code: String? = response.code
      if (code != "0000") {
        activity.showErrorPopup(response)
      } else {
        var isPushed = false
        val result = response.result as ResGetSettingList?
        if (result != null) {
          isPushed = result.push_mrk_yn == "Y"
        }
        val button = activity.findViewById<CheckBox>(ViewIds.chkbox_setting_menu_1_1)
        button.setChecked(isPushed)
      }
    }
  }
}
