/*
 * Rebuilds the FAQ category list from an API response and hands it to the activity's category
 * dialog. A code other than "0000" shows the error popup and stops. When isReset is set, the
 * dialog adapter and the activity's items are cleared first, so the "all" entry is added again
 * ahead of the server categories. The cast on the next line throws on a null emission.
 */
package app.ui.callback

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.FaqCategoryListResponse
import app.base.BaseActivity
import com.selsaren.alvanex.activity.menu.FaqListActivity
import com.selsaren.alvanex.app.R

class FaqListObserver(
  private val ownerRef: FaqListActivity,
  private val isReset: Boolean
) : Observer<Any?> {

  override fun onChanged(observable: Any?) {
    val response: ApiResponse<*> = observable as ApiResponse<*>
    val code = response.code
    if (code != "0000") {
      ownerRef.showErrorPopup(response)
      return
    }

    if (isReset) {
      val dialog = ownerRef.categoryDialog
      val adapter = dialog.categoryAdapter
      adapter.categories.clear()
      adapter.notifyDataSetChanged()
      ownerRef.items.clear()
    }

    // The "all" entry with a null id goes first, once, ahead of server categories.
    if (ownerRef.items.isEmpty()) ownerRef.items.add(
      FaqCategoryListResponse.CateList(null, ownerRef.getString(R.string.faq_popup_all))
    )

    val result: FaqCategoryListResponse = response.result as FaqCategoryListResponse
    ownerRef.items.addAll(result.list!!)

    ownerRef.categoryDialog
      .setCategories(ownerRef.items)
  }
}
