/*
 * Forwards a tap on the partner "more" row to the adapter's listener.
 */
package app.ui.list

import android.view.View

class PartnerMoreClickAction(val owner: MainAdapter.PartnerMoreHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.adapter.listener.onMoreClick()
    }
}
