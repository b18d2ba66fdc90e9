/*
 * Lists sign-up terms with one checkbox per row. A single agreed flag drives every row's check
 * state, so setting it and rebinding checks or clears all rows together. Per-row check changes go
 * to TermsAgreeCheckListener with the shared callback. Tapping the row itself opens the term's
 * document through TermsAgreeClickListener.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ResTermsList
import app.register.listeners.TermsItemCallback
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import kotlinx.android.synthetic.main.item_register_terms.view.*

class RegisterTermsAdapter(val context: Context, val callback: TermsItemCallback): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val terms = arrayListOf<ResTermsList.TermsInfo>()
    var agreed = false

    override fun getItemCount(): Int {
        return terms.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val term = terms[position]

        when (holder) {
            is AgreeViewHolder -> {
                // This runs before the new listener is attached, so on a recycled row any change
                // here reaches the listener from that row's earlier binding.
                holder.itemView.agreeCheckBox.isChecked = agreed
                // Only "Y" marks a term required; any other value, null included, gets the
                // optional suffix.
                if (term.require_yn == "Y") {
                    holder.itemView.terms_name.text = "${term.terms_name}${context.resources.getText(R.string.join_004_agree_necessary)}"
                } else {
                    holder.itemView.terms_name.text = "${term.terms_name}${context.resources.getText(R.string.join_004_agree_option)}"
                }

                holder.agreeBox.setOnCheckedChangeListener(TermsAgreeCheckListener(holder, term, callback))
                holder.itemView.setOnDebouncedClick(TermsAgreeClickListener(holder, term))

                // agreeBox is the same view as agreeCheckBox and already holds agreed, so its
                // state doesn't change and the new listener isn't fired.
                holder.agreeBox.isChecked = agreed
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_register_terms, parent, false)
        return AgreeViewHolder(view)
    }

    inner class AgreeViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val agreeBox = itemView.findViewById<CheckBox>(R.id.agreeCheckBox)
        val adapter: RegisterTermsAdapter get() = this@RegisterTermsAdapter
    }
}
