/*
 * Shows a fixed list of terms by name for the settings screen, given at construction and only read
 * here. Each row opens the term's document through SettingTermsClickListener. That listener
 * reaches the context through the holder's adapter property.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ResTermsList
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.item_setting_terms.view.*

class SettingTermsAdapter(val context: Context, val terms: List<ResTermsList.TermsInfo>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return terms.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val term = terms[position]
        when (holder) {
            is SettingTermsViewHolder -> {
                // Only the name is shown here; require_yn and the checkbox state play no part in
                // this list.
                holder.itemView.terms_name.text = term.terms_name

                holder.itemView.setOnDebouncedClick(SettingTermsClickListener(holder, term))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_setting_terms, parent, false)
        return SettingTermsViewHolder(view)
    }

    inner class SettingTermsViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val adapter: SettingTermsAdapter get() = this@SettingTermsAdapter
    }
}
