package app.ui.list

import android.content.Intent
import android.view.View
import app.api.model.EventInfoResponse.Event
import com.selsaren.alvanex.activity.menu.EventDetailActivity

/**
 * Row click handler that opens EventDetailActivity for one event. The event's board_seq goes under
 * the "board_seq" extra, and the detail screen's key must match.
 */
class EventDetailOpener(
    private val owner: EventListAdapter.EventHolder,
    private val item: Event): (View) -> Unit {
    override fun invoke(v: View) {
        owner.itemView.context.apply {
            startActivity(
                Intent(this, EventDetailActivity::class.java).apply {
                    putExtra("board_seq", item.board_seq)
                }
            )
        }
    }
}
