/*
 * Reports each check change on a registration term's agree box to the TermsItemCallback with that
 * term, passing true when checked and false when cleared.
 */
package app.ui.list

import android.widget.CompoundButton
import app.api.model.ResTermsList.TermsInfo
import app.register.listeners.TermsItemCallback

class TermsAgreeCheckListener(private val holder: RegisterTermsAdapter.AgreeViewHolder, private val item: TermsInfo, private val callback: TermsItemCallback) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            callback.onTermChecked(item, true)
        } else {
            callback.onTermChecked(item, false)
        }
    }
}
