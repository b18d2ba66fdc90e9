package app.ui.list

import android.view.View

class AlarmFooterClickAction(val owner: MainAdapter.PartnerMoreHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.adapter.listener.onMoreClick()
    }
}
