/*
 * Lists the country names in countries, one row per string, using a single layout. Each bind
 * attaches a CountryClickAction holding the row's position. When tapped, it reports that name and
 * position to callback. Callers fill countries and must notify the adapter themselves.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.CountryCallback
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class CountryAdapter(val context: Context, val callback: CountryCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Each row's text is the string at its index, and click actions read from the same list.
     */
    val countries = ArrayList<String>()

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CountryViewHolder) {
            holder.nameText.text = countries[position]

            // The position is stored when the row is bound, and the name is read from countries at
            // tap time.
            holder.itemView.setOnDebouncedClick(CountryClickAction(holder, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_country, parent, false)
        return CountryViewHolder(view)
    }

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText = view.findViewById<TextView>(R.id.tvCountry)
        val adapter: CountryAdapter get() = this@CountryAdapter
    }
}
