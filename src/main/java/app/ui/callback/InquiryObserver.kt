/*
 * Handles the category list response on the inquiry screen and dismisses the progress indicator
 * first. Any code other than "0000" goes to the error popup. Otherwise it clears the dialog
 * adapter when isReset is set, then passes the server categories straight to the category dialog
 * with no added "all" entry.
 */
package app.ui.callback

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.FaqCategoryListResponse
import app.base.BaseActivity
import com.selsaren.alvanex.activity.menu.InquiryActivity

class InquiryObserver(
  private val ownerRef: InquiryActivity,
  private val isReset: Boolean
) : Observer<Any?> {

  override fun onChanged(observable: Any?) {
    val response: ApiResponse<*> = observable as ApiResponse<*>
    ownerRef.dismissProgress()
    val code = response.code
    if (code != "0000") {
      ownerRef.showErrorPopup(response)
    } else {
      if (isReset) {
        val dialog = ownerRef.categorydialog
        val adapter = dialog.categoryAdapter
        adapter.categories.clear()
        adapter.notifyDataSetChanged()
      }

      val result: FaqCategoryListResponse = response.result as FaqCategoryListResponse
      ownerRef.categorydialog.setCategories(result.list!!)
    }
  }
}
