/*
 * Shows a list of saved delivery addresses followed by an add-address card, and passes add, modify
 * and delete taps to callbacks that the host sets. getItemCount decides whether the add card
 * exists. getItemViewType tells the two kinds of row apart by comparing the position with
 * items.size, and onCreateViewHolder and onBindViewHolder build and fill the matching holder. The
 * host owns items and the three callbacks. Because items is a plain var, a new list shows only
 * after the host tells the adapter to refresh.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.info.DeliveryInfo
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class DeliveryAdapter(
    val context: Context,
    var items: List<DeliveryInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type for the add card; delivery rows use 0, and onCreateViewHolder matches that literal
     * value.
     */
    private val footerViewType = 1
    private val inflater = LayoutInflater.from(context)

    var onAddClick: (() -> Unit)? = null
    var onModifyClick: ((DeliveryInfo) -> Unit)? = null
    var onDeleteClick: ((DeliveryInfo) -> Unit)? = null

    inner class DeliveryHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_delivery, parent, false)) {
        val tvDeliveryName: TextView = itemView.findViewById(ViewIds.tvDeliveryName)
        val imgModify: ImageView = itemView.findViewById(ViewIds.imgModify)
        val imgDelete: ImageView = itemView.findViewById(ViewIds.imgDelete)
        val tvName: TextView = itemView.findViewById(ViewIds.tvName)
        val tvTell: TextView = itemView.findViewById(ViewIds.tvTell)
        val tvNation: TextView = itemView.findViewById(ViewIds.tvNation)
        val tvZipcode: TextView = itemView.findViewById(ViewIds.tvZipcode)
        val tvAddress: TextView = itemView.findViewById(ViewIds.tvAddress)
    }

    inner class AddDeliveryHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_add_delivery, parent, false))

    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) 0 // DeliveryHolder
        else footerViewType          // AddDeliveryHolder
    }

    override fun getItemCount(): Int {
        // The add card is a footer that appears only while there are fewer than five addresses.
        // For example, 3 items give a count of 4 with the add card at position 3, while 5 items
        // give a count of 5 and no add card.
        return if (items.size < 5) items.size + 1
        else items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeliveryHolder) {
            // Reads the item by adapterPosition instead of the position argument. Each bind
            // captures this delivery in new click listeners, so a tap reports the row's data as of
            // its last bind.
            val delivery = items[holder.adapterPosition]
            holder.tvDeliveryName.text = delivery.nick
            holder.tvName.text = delivery.name
            holder.tvTell.text = delivery.tell
            holder.tvNation.text = delivery.nationName
            holder.tvZipcode.text = delivery.zipCode
            // The two address lines are always joined with one space, even when addr2 is empty.
            holder.tvAddress.text = delivery.addr1 + " " + delivery.addr2
            holder.imgModify.setOnDebouncedClick {
                onModifyClick?.invoke(delivery)
            }
            holder.imgDelete.setOnDebouncedClick {
                onDeleteClick?.invoke(delivery)
            }
        } else if (holder is AddDeliveryHolder) {
            val card = holder.itemView
            card.setOnDebouncedClick {
                onAddClick?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> DeliveryHolder(parent)
            else -> AddDeliveryHolder(parent)
        }
    }
}
