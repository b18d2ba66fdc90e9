// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/item_inquiry_reply_list.xml that InquiryReplyAdapter.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.item_inquiry_reply_list.view

import com.selsaren.alvanex.app.R

val android.view.View.item_line: android.view.View get() = findViewById(R.id.item_line)
val android.view.View.answer_title: android.widget.TextView get() = findViewById(R.id.answer_title)
val android.view.View.answer_date: android.widget.TextView get() = findViewById(R.id.answer_date)
val android.view.View.answer_content: android.widget.TextView get() = findViewById(R.id.answer_content)
val android.view.View.image_layout: android.widget.LinearLayout get() = findViewById(R.id.image_layout)
val android.view.View.thumbnail1: android.widget.ImageView get() = findViewById(R.id.thumbnail1)
val android.view.View.thumbnail2: android.widget.ImageView get() = findViewById(R.id.thumbnail2)
val android.view.View.thumbnail3: android.widget.ImageView get() = findViewById(R.id.thumbnail3)
