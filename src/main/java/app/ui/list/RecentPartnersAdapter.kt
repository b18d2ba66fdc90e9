/*
 * Shows recently authorised partners with an icon, service name, authorisation time and website,
 * all in one row layout. Callers fill the public items list and notify the adapter.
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
import app.api.model.ResGetPartnerAuthInfo.PartnerAuthInfo
import com.bumptech.glide.Glide
import com.selsaren.alvanex.app.R

class RecentPartnersAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    val items = arrayListOf<PartnerAuthInfo>()

    inner class RecentPartnerHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<View>(R.id.actionIcon) as ImageView
        val name = view.findViewById<View>(R.id.partnerName) as TextView
        val authDate = view.findViewById<View>(R.id.partnerAuthDt) as TextView
        val homePage = view.findViewById<View>(R.id.partnerHomePage) as TextView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        items[position]
        // all rows share a single view type
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecentPartnerHolder) {
            // The item is looked up with the holder's adapterPosition, which reflects adapter
            // updates already processed, rather than with the position argument.
            val item = items[holder.adapterPosition]
            // Inside apply, serviceName, authDt and webSiteUrl resolve to this item's fields.
            item.apply {
                // When iconFullPath is non-null, the bundled chain_icon drawable is loaded and
                // cropped to a circle; the path itself is not loaded. A null path leaves the image
                // view as it was.
                if (item.iconFullPath != null) {
                    Glide.with(context)
                        .load(R.drawable.chain_icon)
                        .centerCrop()
                        .circleCrop()
                        .into(holder.icon)
                }
                holder.name.text = serviceName
                // authDt is shown as year.month.day with a 24-hour time including seconds.
                holder.authDate.text = DateFormat.format("yyyy.MM.dd HH:mm:ss", authDt).toString()
                holder.homePage.text = webSiteUrl
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_recent_partner, group, false)
        return RecentPartnerHolder(view)
    }
}
