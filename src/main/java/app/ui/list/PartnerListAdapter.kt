/*
 * Shows partner entries as rows of an icon and a service name. Callers fill the public items list,
 * and each bind reads the entry at its position. Icons are loaded with Glide from iconFullPath
 * into views that PartnerViewHolder looks up once. Every row uses a single view type and layout.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.api.model.ResGetPartnerJoinInfo.PartnerJoinInfo

import com.bumptech.glide.Glide
import com.selsaren.alvanex.app.R

import java.util.ArrayList

/**
 * @package app.ui.list
 *   - @class PartnerListAdapter
 *     - @function getItemCount
 *     - @function getItemViewType
 *     - @function onBindViewHolder
 *     - @function onCreateViewHolder
 *   - @inner PartnerViewHolder
 */
class PartnerListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val inflater = LayoutInflater.from(context)
  /**
   * Nothing here notifies the adapter of changes, so whoever edits this list must tell
   * RecyclerView.
   */
  val items = ArrayList<PartnerJoinInfo>()
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val v = inflater.inflate(R.layout.item_withdraw_mypartner_list, parent, false)
    return PartnerViewHolder(v)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    val item = items[position]
    // Every position maps to view type 0, and onCreateViewHolder ignores the type.
    return 0
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is PartnerViewHolder -> {
        // A null or blank path loads nothing and clears the icon and any pending load.
        if (!items[position].iconFullPath.isNullOrBlank()) {
          Glide.with(context).load(items[position].iconFullPath).into(holder.partnerIcon)
        } else Glide.with(context).clear(holder.partnerIcon)
        // Set on every bind, so a recycled row never keeps the previous partner's name.
        holder.partnerName.text = items[position].serviceName
      }
    }
  }

  inner class PartnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once when the holder is created rather than on each bind.
     */
    val partnerIcon: ImageView = view.findViewById(R.id.partner_icon)
    val partnerName: TextView = view.findViewById(R.id.partner_name)
  }
}
