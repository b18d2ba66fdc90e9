/*
 * Observer that sets the push alarm checkbox from a settings API response. A null value does
 * nothing, and a code other than "0000" opens the error popup.
 */
package app.setting.listener

import android.widget.CheckBox
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.ResGetSettingList
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.setting.SettingActivity

class MenuCheckObserver<T> (val activity: SettingActivity) : Observer<T> {
    override fun onChanged(t: T?) {
        val response = t as ApiResponse<*>?

        when {
            response != null -> {
                val code: String = response!!.code!!
                if (code != "0000") {
                    activity.showErrorPopup(response)
                } else {
                    val chk_pushAlarm: CheckBox = activity.findViewById(ViewIds.chkbox_setting_menu_1_1)
                    val pushAlarm_result = response.result!! as ResGetSettingList
                    // Only the exact string "Y" checks the box; null, "N" or any other value
                    // unchecks it.
                    chk_pushAlarm.isChecked = if("Y" == pushAlarm_result.push_mrk_yn) true else false
                }
            }
        }
    }
}
