/*
 * Shows a cancelable list of country names anchored to the bottom of the screen, full width and as
 * tall as its content. The list is built in onCreate from the App.CountryCode values and handed to
 * a CountryAdapter, which also receives the callback, so choices made in the list go to whoever
 * created the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import app.ui.callback.CountryCallback
import app.ui.list.CountryAdapter
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

class CountryListDialog(
    private val context: Context,
    theme: Int,
    private val callback: CountryCallback
) : Dialog(context, theme) {
    private lateinit var countryAdapter: CountryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_partner_country_list)
        setCancelable(true)


        // The adapter is created only in onCreate, so it cannot be read before the dialog has been
        // shown once.
        countryAdapter = CountryAdapter(context, callback)

        // One localized string per CountryCode value is added, in the enum's declaration order, by
        // resolving its loc string resource. For example, three codes give three rows.
        for (type in App.CountryCode.values()) {
            countryAdapter.countries.add(context.getString(type.loc))
            countryAdapter.notifyDataSetChanged()
        }

        val recyclerView: RecyclerView = findViewById(ViewIds.countryRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = countryAdapter

        // Bottom gravity together with MATCH_PARENT width and WRAP_CONTENT height makes the dialog
        // sit at the bottom edge like a sheet.
        this.window?.setGravity(Gravity.BOTTOM)

        val layoutParams = this.window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes = layoutParams
    }
}
