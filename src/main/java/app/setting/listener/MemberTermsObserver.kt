/*
 * Observer that shows the setting screen's member terms from an API response. A null value does
 * nothing, a code other than "0000" opens the error popup, and success installs a fresh
 * SettingTermsAdapter each time.
 */
package app.setting.listener

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.ResTermsList
import app.resources.ids.ViewIds
import app.ui.list.SettingTermsAdapter
import com.selsaren.alvanex.activity.setting.SettingActivity

class MemberTermsObserver<T> (val activity: SettingActivity) : Observer<T> {
    override fun onChanged(t: T?) {
        val response = t as ApiResponse<*>?

        when {
            response != null -> {     // null 아닐 경우
                val code: String = response!!.code!!
                if (code != "0000") {   // 장애 팝업
                    activity.showErrorPopup(response)
                } else {                 // 정상
                    val rv: RecyclerView = activity.findViewById(ViewIds.layoutMemberTerms)
                    val terms = response.result!! as ResTermsList
                    // A null terms list becomes an empty adapter, so the old adapter is still
                    // replaced.
                    rv.adapter =  SettingTermsAdapter(activity, terms.list.orEmpty())
                }
            }
        }
    }
}
