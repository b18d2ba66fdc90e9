package app.ui.list

import android.widget.CompoundButton
import app.api.model.ResTermsList.TermsInfo
import app.ui.callback.TermAgreeCallback

/**
 * Reports each agreement checkbox change for one TermsInfo to the callback, with the new checked
 * state.
 */
class FaqCheckListener(private val adapter: AgreeViewHolder, private val item: TermsInfo, private val callback: TermAgreeCallback) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            callback.onTermAgreed(item, true)
        } else {
            callback.onTermAgreed(item, false)
        }
    }
}
