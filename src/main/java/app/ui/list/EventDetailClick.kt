/*
 * Opens EventDetailActivity for a tapped alert row. The item's seq is passed as the "board_seq"
 * extra, and the activity is started from the adapter's context.
 */
package app.ui.list

import android.content.Intent
import android.view.View
import app.api.model.MyAlertListResponse
import com.selsaren.alvanex.activity.menu.EventDetailActivity

class EventDetailClick(private val holder: AlarmListAdapter.EventViewHolder, private val item: MyAlertListResponse.MyAlertDivision.MyAlertItem) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent(holder.adapter.context, EventDetailActivity::class.java)
        intent.putExtra("board_seq", item.seq)
        holder.adapter.context.startActivity(intent)
    }
}
