/*
 * Shows a list of SelectNationActivity.IndexItem entries that mixes header, index and nation rows,
 * with each row's type taken from getViewType. Header rows are only inflated. Index rows show
 * getIndexContent text. Nation rows show both names, a flag loaded with Glide, a checkbox and a
 * click that returns the nation to the caller. Views are found through ViewIds on each bind rather
 * than cached in the holders.
 */
package app.ui.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.bumptech.glide.Glide
import com.selsaren.alvanex.activity.menu.SelectNationActivity
import com.selsaren.alvanex.app.R

class NationAdapter(val activity: Activity, val items: List<SelectNationActivity.IndexItem>, val selectedCode: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(activity)
    /**
     * Type 1 is a header and type 2 is an index letter, and any other value builds a nation row.
     */
    val headerViewType = 1
    val indexViewType = 2

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NationViewHolder) {
            // Nation rows take their data from getNation, while index rows use getIndexContent.
            val item = items[position].getNation()
            holder.itemView.findViewById<TextView>(ViewIds.nationEng).text = item!!.nationNameEng
            holder.itemView.findViewById<TextView>(ViewIds.nationName).text = item.nationName

            val checkbox = holder.itemView.findViewById<CheckBox>(ViewIds.checkbox)
            // The box is ticked only for the row whose nationCode equals selectedCode. It is set
            // on every bind so a recycled row does not keep an old tick.
            checkbox.isChecked = selectedCode == item.nationCode
            Glide.with(activity)
                    .load(item.imgFullPath)
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.nation_icon))
            // The click object carries the bound nation, and NationSelectClick hands it back as
            // the activity result.
            holder.itemView.setOnDebouncedClick(NationSelectClick(holder, item))
        } else if (holder is NationIndexViewHolder) {
            val textContent = items[position].getIndexContent()
            holder.itemView.findViewById<TextView>(ViewIds.nation_index).text = textContent
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The type chosen here must match getItemViewType, since onBindViewHolder branches on the
        // holder class.
        if (viewType == headerViewType) {
            return NationHeaderViewHolder(parent)
        } else if (viewType == indexViewType) {
            return NationIndexViewHolder(parent)
        }
        return NationViewHolder(parent)
    }

    inner class NationViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_nation, parent, false)) {
        val adapter: NationAdapter get() = this@NationAdapter
    }

    /**
     * Header rows are inflated once and never bound, so their content comes only from the layout.
     */
    inner class NationHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_nation_header, parent, false)) {

    }

    inner class NationIndexViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_nation_index, parent, false)) {

    }
}
