// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/item_setting_terms.xml that SettingTermsAdapter.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.item_setting_terms.view

import com.selsaren.alvanex.app.R

val android.view.View.terms_name: android.widget.TextView get() = findViewById(R.id.terms_name)
