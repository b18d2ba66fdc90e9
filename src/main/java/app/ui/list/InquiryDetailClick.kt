/*
 * Opens InquiryDetailActivity for a tapped alert row only when its type is "1", and any other type
 * does nothing. The "board_seq" extra carries refMainSeq rather than seq, unlike the event and
 * notice clicks.
 */
package app.ui.list

import android.content.Intent
import android.view.View
import app.api.model.MyAlertListResponse
import com.selsaren.alvanex.activity.menu.InquiryDetailActivity

class InquiryDetailClick(private val holder: AlarmListAdapter.ServiceViewHolder, private val item: MyAlertListResponse.MyAlertDivision.MyAlertItem) : (View) -> Unit {
    override fun invoke(view: View) {
        when (item.type) {
            "1" -> {
                val intent = Intent(holder.adapter.context, InquiryDetailActivity::class.java)
                intent.putExtra("board_seq", item.refMainSeq)
                holder.adapter.context.startActivity(intent)
            }
        }

    }
}
