package app.register.listeners

import app.api.model.ResTermsList

/**
 * Callback fired when a term is checked or unchecked.
 */
interface TermsItemCallback {
    /**
     * Notifies of a single term checkbox change.
     *
     * @param termsInfo The term item.
     * @param isChecked New checked-state for the term.
     */
    fun onTermChecked(termsInfo: ResTermsList.TermsInfo, isChecked: Boolean)
}
