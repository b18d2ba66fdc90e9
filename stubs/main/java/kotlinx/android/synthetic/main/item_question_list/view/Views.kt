// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/item_question_list.xml that InquiryListAdapter.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.item_question_list.view

import com.selsaren.alvanex.app.R

val android.view.View.answer_icon: android.widget.ImageView get() = findViewById(R.id.answer_icon)
val android.view.View.question_title: android.widget.TextView get() = findViewById(R.id.question_title)
val android.view.View.question_date: android.widget.TextView get() = findViewById(R.id.question_date)
