/*
 * Callbacks with no arguments; PartnerMoreClickAction calls onMoreClick when tapped.
 */
package app.ui.list

interface MainAdapterListener {

    fun onItemsInserted()

    fun onMoreClick()

}
