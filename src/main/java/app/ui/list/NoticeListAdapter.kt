/*
 * Lists notices with a footer row after them and opens NoticeDetailActivity when a notice is
 * tapped. Rows differ only by position: the last position is the footer, and every earlier
 * position indexes items. The caller fills or replaces items and must notify the adapter.
 */
package app.ui.list

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.NoticeDetailResponse
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.activity.menu.NoticeDetailActivity
import com.selsaren.alvanex.app.R

class NoticeListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = ArrayList<NoticeDetailResponse>()
    private val typeFooter = 1

    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class NoticeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The footer is counted even when there are no notices, so an empty list still shows one
     * footer row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int {
        return if(position == itemCount - 1) typeFooter
        else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is NoticeListAdapter.FooterHolder) {
            val gap = holder.itemView.findViewById<LinearLayout>(ViewIds.item_app_footer)
            // The footer background is set to the c_FFFFFF color on every bind. getColor with a
            // null theme requires API level 23 or higher.
            gap.setBackgroundColor(context.resources.getColor(R.color.c_FFFFFF, null))
        }
        else if(holder is NoticeHolder) {
            val item = items[position]

            holder.itemView.findViewById<TextView>(ViewIds.notice_title).text = item.title
            // This date pattern ends with a period, so each notice date has a trailing dot, unlike
            // the event list.
            holder.itemView.findViewById<TextView>(ViewIds.notice_date).text = DateFormat.format("yyyy.MM.dd.", item.startDt).toString()
            // Only the notice_list layout takes the tap, not the whole row view.
            val notice = holder.itemView.findViewById<LinearLayout>(ViewIds.notice_list)

            // 공지사항 상세 화면으로 이동
            notice.setOnDebouncedClick {
                val intent = Intent(context, NoticeDetailActivity::class.java).apply {
                    putExtra("board_seq", item.boardSeq)
                }

                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == typeFooter) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_app_footer, parent, false)
            FooterHolder(view)
        }
        else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_notice_list, parent, false)
            NoticeHolder(view)
        }
    }
}
