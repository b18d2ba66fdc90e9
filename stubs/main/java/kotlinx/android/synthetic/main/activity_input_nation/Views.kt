// Stand-in for the Kotlin Android Extensions plugin, which this build lacks: the views of
// layout/activity_input_nation.xml that InputNationActivity.kt reads, each looked up by its id.
package kotlinx.android.synthetic.main.activity_input_nation

import com.selsaren.alvanex.app.R

val android.app.Activity.imgBack: android.widget.ImageView get() = findViewById(R.id.imgBack)
val android.app.Activity.tvInputInfoDesc: android.widget.TextView get() = findViewById(R.id.tvInputInfoDesc)
val android.app.Activity.select_nation: android.widget.LinearLayout get() = findViewById(R.id.select_nation)
val android.app.Activity.nation_image: android.widget.ImageView get() = findViewById(R.id.nation_image)
val android.app.Activity.nation_name: android.widget.TextView get() = findViewById(R.id.nation_name)
val android.app.Activity.btnNext: android.widget.Button get() = findViewById(R.id.btnNext)
