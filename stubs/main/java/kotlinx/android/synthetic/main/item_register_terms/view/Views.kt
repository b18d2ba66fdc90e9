// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/item_register_terms.xml that RegisterTermsAdapter.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.item_register_terms.view

import com.selsaren.alvanex.app.R

val android.view.View.agreeCheckBox: android.widget.CheckBox get() = findViewById(R.id.agreeCheckBox)
val android.view.View.terms_name: android.widget.TextView get() = findViewById(R.id.terms_name)
