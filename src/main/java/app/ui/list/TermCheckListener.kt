/*
 * Forwards each check change on an optional term's box to the OptionCheckListener with that term,
 * passing true when checked and false when cleared.
 */
package app.ui.list

import android.widget.CompoundButton
import app.api.model.ResGetPartnerDetail.UbfInfo
import app.zalvano.callbacks.OptionCheckListener

class TermCheckListener(
    val holder: TermsAdapter.OptionalTermHolder,
    private val term: UbfInfo,
    private val listener: OptionCheckListener
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        if (checked) {
            listener.onOptionChecked(term, true)
        } else {
            listener.onOptionChecked(term, false)
        }
    }

}
