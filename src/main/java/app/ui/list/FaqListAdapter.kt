/*
 * Lists FAQ entries followed by one footer row. The footer always takes the last position, and
 * getItemViewType picks the layout from that position. onCreateViewHolder and onBindViewHolder
 * then branch on the resulting holder type. Taps on an entry go to FaqDetailClickListener with the
 * holder and its item.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FaqListResponse.FaqItem
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class FaqListAdapter(
    var context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val footerType = 1
    val items = arrayListOf<FaqItem>()

    // one extra row for the footer
    override fun getItemCount(): Int = items.size + 1

    /**
     * With three items itemCount is four, so position 3 is the footer and positions 0 to 2 map
     * directly to items. An empty list shows only the footer.
     */
    override fun getItemViewType(i: Int): Int {
        return if (i == itemCount - 1) {
            footerType
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is FooterHolder) {
            holder.itemView.findViewById<LinearLayout>(ViewIds.item_app_footer)
                .setBackgroundColor(context.resources.getColor(R.color.c_FFFFFF, null))
        } else if (holder is FaqItemHolder) {
            val item = items[i]
            // Puts the category name in brackets before the title, so cateNm "Account" and title
            // "Login" give "[Account] Login".
            val title = "[" + item.cateNm + "] " + item.title

            holder.itemView.findViewById<TextView>(ViewIds.faq_title).text = title
            holder.itemView.setOnDebouncedClick(FaqDetailClickListener(holder, item))
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == footerType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_app_footer, group, false)
            holder = FooterHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_faq_list, group, false)
            holder = FaqItemHolder(view)
        }

        return holder
    }

    inner class FaqItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Lets code that holds only the holder reach the owning adapter.
         */
        val adapter: FaqListAdapter get() = this@FaqListAdapter
    }

    internal inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view)
}
