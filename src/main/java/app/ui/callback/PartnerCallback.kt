package app.ui.callback

/**
 * Told by MyPartnersAdapter once a partner has been revoked and dropped from the list.
 */
interface PartnerCallback {
    fun onPartnerRemoved()
}
