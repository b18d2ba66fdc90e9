// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/activity_input_info.xml that InputInfoActivity.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.activity_input_info

import com.selsaren.alvanex.app.R

val android.app.Activity.touch_layout: android.widget.LinearLayout get() = findViewById(R.id.touch_layout)
val android.app.Activity.imgBack: android.widget.ImageView get() = findViewById(R.id.imgBack)
val android.app.Activity.tvInputInfoDesc: android.widget.TextView get() = findViewById(R.id.tvInputInfoDesc)
val android.app.Activity.etEmail: android.widget.EditText get() = findViewById(R.id.etEmail)
val android.app.Activity.btnClear: android.widget.ImageButton get() = findViewById(R.id.btnClear)
val android.app.Activity.btnNext: android.widget.Button get() = findViewById(R.id.btnNext)
