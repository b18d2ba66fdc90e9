/*
 * Shows FAQ categories as a list of text rows, colouring the row whose board_cate_cd equals
 * categoryId and reporting taps to the CountryCallback. The caller fills the public categories
 * list and notifies the adapter, and every row uses the same layout and holder type.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FaqCategoryListResponse.CateList
import app.resources.ids.ViewIds
import app.ui.callback.CountryCallback
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class FaqCategoryAdapter(private val context: Context, var categoryId: String?, private val listener: CountryCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val categories = arrayListOf<CateList>()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]

        if (holder is FaqCategoryHolder) {
            // Both branches set a colour because holders are recycled, so a row that was
            // highlighted earlier must be reset. A null categoryId matches only a category whose
            // code is also null.
            if (category.board_cate_cd == categoryId) {
                holder.itemView.findViewById<TextView>(ViewIds.tvCategory).setTextColor(
                    context.resources.getColor(
                        R.color.c_FF3400,
                        null
                    )
                )
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.tvCategory).setTextColor(
                    context.resources.getColor(
                        R.color.c_503010,
                        null
                    )
                )
            }
            holder.itemView.findViewById<TextView>(ViewIds.tvCategory).text =
                category.name
            // Sends the name and code to the listener. Nothing in this class updates categoryId,
            // so the highlight moves only when a caller sets it and rebinds.
            holder.itemView.setOnDebouncedClick {
                listener.onCategoryClick(category.name, category.board_cate_cd)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_faq_category, group, false)
        return FaqCategoryHolder(view)
    }

    inner class FaqCategoryHolder(view: View) : RecyclerView.ViewHolder(view)
}
