/*
 * Shows inquiries in a RecyclerView, one inflated row per item. The inquiries list is filled or
 * replaced from outside, and nothing here calls notify. onBindViewHolder fills the title, date and
 * status icon from the item at that position. It then hands the row and the item to
 * InquiryDetailClickListener, which reaches the activity through the holder's adapter property.
 */
package app.ui.list

import android.app.Activity
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InquiryListResponse
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.item_question_list.view.*

class InquiryListAdapter(val activity: Activity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var inquiries = arrayListOf<InquiryListResponse.QuestionList>()

    override fun getItemCount(): Int {
        return inquiries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val inquiry = inquiries[position]
        when (holder) {
            is InquiryViewHolder -> {
                // The type name goes in brackets before the title, e.g. type_name "Refund" and
                // title "Late" give "[Refund] Late".
                holder.itemView.question_title.text = "[${inquiry.type_name}] ${inquiry.title}"
                holder.itemView.question_date.text = DateFormat.format("yyyy.MM.dd HH:mm:ss", inquiry.reg_dt).toString()

                // Any answer_stat other than "1" or "2", null included, gets q_end_icon.
                when(inquiry.answer_stat) {
                    "1" -> { holder.itemView.answer_icon.setImageResource(R.drawable.question_icon) }
                    "2" -> { holder.itemView.answer_icon.setImageResource(R.drawable.answer_icon) }
                    else -> { holder.itemView.answer_icon.setImageResource(R.drawable.q_end_icon) }
                }

                holder.itemView.setOnDebouncedClick(InquiryDetailClickListener(holder, inquiry))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_question_list, parent, false)
        return InquiryViewHolder(view)
    }

    inner class InquiryViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val adapter: InquiryListAdapter get() = this@InquiryListAdapter
    }
}
