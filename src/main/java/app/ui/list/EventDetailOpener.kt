package app.ui.list

import android.content.Intent
import android.view.View
import app.api.model.EventInfoResponse.EventItem
import com.selsaren.alvanex.activity.menu.EventDetailActivity

/**
 * Row click handler that opens EventDetailActivity for one event. The event's boardSeq goes under
 * the "board_seq" extra, and the detail screen's key must match.
 */
class EventDetailOpener(
    private val owner: EventListAdapter.EventHolder,
    private val item: EventItem): (View) -> Unit {
    override fun invoke(v: View) {
        owner.adapter.context.apply {
            startActivity(
                Intent(this, EventDetailActivity::class.java).apply {
                    putExtra("board_seq", item.boardSeq)
                }
            )
        }
    }
}
