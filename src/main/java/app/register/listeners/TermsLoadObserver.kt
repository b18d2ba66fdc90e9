/*
 * Observes the terms-list response on the agree screen, keeping activity.termsList and the
 * adapter's own terms list as two copies of the same data, refilled in the same order.
 */
package app.register.listeners

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.ResTermsList
import com.selsaren.alvanex.activity.register.AgreeTermsActivity

/**
 * Receives the terms list and replaces the activity's `termsList` and adapter contents.
 * On non-`0000` codes, delegates to `showErrorPopup`.
 */
internal class TermsLoadObserver(private val activity: AgreeTermsActivity) :
    Observer<ApiResponse<*>?> {

    override fun onChanged(apiResponse: ApiResponse<*>?) {
        if (apiResponse != null) {
            if (apiResponse.code != "0000") {
                activity.showErrorPopup(apiResponse)
                return
            }
            // The adapter is emptied and notified before the new list is read, so if the cast or
            // result!! throws, the screen is left with no terms.
            activity.termsAdapter.apply {
                terms.clear()
                notifyDataSetChanged()
            }
            activity.termsList.clear()
            val termsResponse = apiResponse.result!! as ResTermsList
            activity.termsList.addAll(termsResponse.list.orEmpty())
            activity.termsAdapter.apply {
                terms.addAll(activity.termsList)
                notifyDataSetChanged()
            }
        }
    }
}
