// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/activity_input_nickname.xml that InputNickActivity.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.activity_input_nickname

import com.selsaren.alvanex.app.R

val android.app.Activity.touch_layout: android.widget.LinearLayout get() = findViewById(R.id.touch_layout)
val android.app.Activity.imgBack: android.widget.ImageView get() = findViewById(R.id.imgBack)
val android.app.Activity.tvInputInfoDesc: android.widget.TextView get() = findViewById(R.id.tvInputInfoDesc)
val android.app.Activity.etFirstName: android.widget.EditText get() = findViewById(R.id.etFirstName)
val android.app.Activity.firstname_clear: android.widget.ImageButton get() = findViewById(R.id.firstname_clear)
val android.app.Activity.etLastName: android.widget.EditText get() = findViewById(R.id.etLastName)
val android.app.Activity.lastname_clear: android.widget.ImageButton get() = findViewById(R.id.lastname_clear)
val android.app.Activity.btnNext: android.widget.Button get() = findViewById(R.id.btnNext)
