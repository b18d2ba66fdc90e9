/*
 * Lists events with a footer row after them. Each event row loads its image with Glide, shows its
 * title and a period built from its start and end values, and opens EventDetailActivity when
 * tapped. The caller fills the public items list directly and must notify the adapter itself.
 * getItemCount adds one row for the footer, getItemViewType marks that last position, and
 * onCreateViewHolder inflates the footer or event layout by type.
 */
package app.ui.list

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.EventInfoResponse
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.bumptech.glide.Glide
import com.selsaren.alvanex.activity.menu.EventDetailActivity
import com.selsaren.alvanex.app.R

class EventListAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<EventInfoResponse.Event>()
    private val typeFooter = 1

    inner class EventFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class EventHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Counts one more row than there are events, so the footer is always present: 0 events give a
     * count of 1 with only the footer.
     */
    override fun getItemCount(): Int = items.size + 1
    override fun getItemViewType(position: Int): Int =
        if(position == itemCount - 1) typeFooter
        else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == typeFooter) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_app_footer, parent, false)
            EventFooterHolder(view)
        }
        else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_event_list, parent, false)
            EventHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is EventFooterHolder) {
            // 푸터는 바인딩할 내용이 없다.
        }
        else if (holder is EventHolder) {
            // The position can index items directly because the footer is the only extra row and
            // it sits after every event.
            val item = items[position]
            // glide로 대표 이미지 표시.
            val evtImageUrl = item.app_img_full_path
            Glide.with(context)
                .load(evtImageUrl)
                .into(holder.itemView.findViewById<ImageView>(ViewIds.event_image))

            holder.itemView.findViewById<TextView>(ViewIds.event_title).text = item.title
            // EndDt 까지 표시한다.
            val startDate = DateFormat.format("yyyy.MM.dd", item.evt_st_dt).toString()
            val endDate = DateFormat.format("yyyy.MM.dd", item.evt_ed_dt).toString()
            // 종료된 이벤트 처리.
            if(item.board_stat == "3")
                // board_stat is compared as the text "3". Ended events get the badge text and a
                // space before the period "start ~ end".
                holder.itemView.findViewById<TextView>(ViewIds.event_period).text = context.resources.getString(R.string.event_end_event_badge) + " " + startDate + " ~ " + endDate
            // 일반 이벤트
            else
                holder.itemView.findViewById<TextView>(ViewIds.event_period).text = startDate + " ~ " + endDate

            holder.itemView.setOnDebouncedClick {
                val intent = Intent(context, EventDetailActivity::class.java).apply {
                    // The detail screen receives this event's board_seq under the key board_seq;
                    // the lambda captures the item from this bind.
                    putExtra("board_seq", item.board_seq)
                }
                context.startActivity(intent)
            }
        }
    }
}
