/*
 * Callback reporting that a UbfInfo option was checked or unchecked.
 */
package app.zalvano.callbacks

import app.api.model.ResGetPartnerDetail.UbfInfo

public interface OptionCheckListener {
    public fun onOptionChecked(item: UbfInfo, checked: Boolean): Unit
}
