/*
 * Feeds a RecyclerView a list of alert items followed by one trailing footer row. All data rows
 * share a single view type taken from itemType, and onCreateViewHolder maps that type to a
 * service, event or notice layout. The last position reports footerType and so gets the footer
 * layout. Binding fills in the title and the registration date and attaches a click handler for
 * that row type, while addItems appends items and refreshes the whole list.
 */
package app.ui.list

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.MyAlertListResponse
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class AlarmListAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<MyAlertListResponse.MyAlertDivision.MyAlertItem>()
    val footerType: Int = -1
    var itemType: Int = 0

    /**
     * One extra position is counted for the footer: three items give a count of four, with the
     * footer at position 3.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int {
        // Only the position just past the data is the footer. Setting itemType before rows are
        // created decides which layout every data row gets.
        return if (position == getDataSize()) footerType else itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // item is null only at the footer position, which binds a FooterViewHolder, so the
        // non-null assertions below hold as long as the view types match the positions.
        val item = if (position < getDataSize()) items[position] else null
        if (holder is NoticeViewHolder) {
            holder.titleView.text = item!!.title
            // Formats regDt as year.month.day with a trailing period.
            holder.dateView.text = DateFormat.format("yyyy.MM.dd.", item.regDt).toString()
            holder.itemView.setOnDebouncedClick(NoticeDetailClick(holder, item))
        } else if (holder is EventViewHolder) {
            holder.titleView.text = item!!.title
            holder.dateView.text = DateFormat.format("yyyy.MM.dd.", item.regDt).toString()
            holder.itemView.setOnDebouncedClick(EventDetailClick(holder, item))
        } else if (holder is ServiceViewHolder) {
            holder.titleView.text = item!!.title
            holder.dateView.text = DateFormat.format("yyyy.MM.dd.", item.regDt).toString()
            holder.itemView.setOnDebouncedClick(InquiryDetailClick(holder, item))
        } else if (holder is FooterViewHolder) {
            // the footer shows no item data
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // footerType is -1, so it and any code other than 0, 1 or 2 inflate the footer layout.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_my_alarm_list_service, parent, false)
                return ServiceViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_my_alarm_list_event, parent, false)
                return EventViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_my_alarm_list_notice, parent, false)
                return NoticeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_my_alarm_footer, parent, false)
                return FooterViewHolder(view)
            }
        }
    }

    fun addItems(list: List<MyAlertListResponse.MyAlertDivision.MyAlertItem>) {
        // An empty list triggers no refresh. Otherwise every row, footer included, is rebound,
        // because no range change is reported.
        if (list.isNotEmpty()) {
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val dateView: TextView = itemView.findViewById(R.id.start_date)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        /**
         * Exposes the enclosing adapter to code that holds only this holder.
         */
        val adapter: AlarmListAdapter get() = this@AlarmListAdapter
    }

    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val dateView: TextView = itemView.findViewById(R.id.start_date)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val adapter: AlarmListAdapter get() = this@AlarmListAdapter
    }

    inner class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val dateView: TextView = itemView.findViewById(R.id.start_date)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val adapter: AlarmListAdapter get() = this@AlarmListAdapter
    }

    /**
     * Number of data rows, excluding the footer; every position below this holds an item.
     */
    fun getDataSize(): Int = items.size

}
