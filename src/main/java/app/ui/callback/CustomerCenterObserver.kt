/*
 * Fills the customer center terms list from an API response. A non-null response whose code is not
 * "0000" goes to the activity's error popup. On "0000", the result's list is bound to the
 * RecyclerView through a new SettingTermsAdapter, and the !! calls throw if the result or its list
 * is null. A null emission is ignored.
 */
package app.ui.callback

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.ResTermsList
import app.ui.list.SettingTermsAdapter
import app.resources.ids.ViewIds
import app.base.BaseActivity
import com.selsaren.alvanex.activity.menu.CustomerCenterActivity

class CustomerCenterObserver(private val activity: CustomerCenterActivity) : Observer<Any?> {
  override fun onChanged(`object`: Any?) {
    val response: ApiResponse<*>? = `object` as ApiResponse<*>?
    if (response != null) {
      val code: String? = response.code
      if (code != "0000") {
        activity.showErrorPopup(response)
      } else {
        val result = response.result as ResTermsList?
        val list = activity.findViewById<RecyclerView>(ViewIds.layoutMemberTerms)
        list.setAdapter(SettingTermsAdapter(activity, result!!.list!!))
      }
    }
  }
}
