/*
 * Lists partner terms, showing compulsory ones as plain text and optional ones as checkboxes.
 * getItemViewType maps provideType "1" to type 0 and every other value to type 1.
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Optional boxes
 * report their changes through TermCheckListener.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ResGetPartnerDetail.UbfInfo
import app.zalvano.callbacks.OptionCheckListener
import app.resources.ids.ViewIds
import com.selsaren.alvanex.app.R

class TermsAdapter(
    val context: Context,
    private val terms: List<UbfInfo>,
    private val listener: OptionCheckListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * All optional rows share this value, because each bind sets its box to it. A caller can
     * therefore check or clear every optional term by changing it and rebinding.
     */
    var checked: Boolean = false
    private val compulsoryType = "1"
    private val optionalType = 1

    inner class CompulsoryTermHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class OptionalTermHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox = itemView.findViewById<View>(R.id.optionalName) as CheckBox
    }


    override fun getItemCount(): Int {
        return terms.size
    }

    override fun getItemViewType(i: Int): Int {
        // The type is compared as the string "1". A null provideType, or any other value such as
        // "2", counts as optional.
        return if (terms[i].provideType == compulsoryType) {
            0
        } else {
            optionalType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val term = terms[i]

        if (holder is CompulsoryTermHolder) {
            val compulsoryName = holder.itemView.findViewById<TextView>(ViewIds.compulsoryName)
            compulsoryName.text = term.commNm
        } else if (holder is OptionalTermHolder) {
            val optionalName = holder.itemView.findViewById<CheckBox>(ViewIds.optionalName)
            optionalName.text = term.commNm
            // The new listener is attached before isChecked is set, so a recycled holder reports
            // to this term and not to the one it showed before. Setting isChecked calls the
            // listener whenever the box actually changes state.
            holder.checkBox.setOnCheckedChangeListener(
                TermCheckListener(
                    holder,
                    term,
                    listener
                )
            )
            holder.checkBox.isChecked = checked
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_compulsory_terms_list, group, false)
            holder = CompulsoryTermHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_optional_terms_list, group, false)
            holder = OptionalTermHolder(view)
        }

        return holder
    }
}
