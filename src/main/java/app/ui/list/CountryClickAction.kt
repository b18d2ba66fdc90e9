/*
 * On tap, passes the country at the stored position, along with that position, to the adapter's
 * callback.
 */
package app.ui.list

import android.view.View

class CountryClickAction(private val holder: CountryAdapter.CountryViewHolder, private val position: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.adapter.callback.onCountrySelected(holder.adapter.countries[position], position)
    }
}
