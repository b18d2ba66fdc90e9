/*
 * Toggles the alarm screen's scroll-to-top image by scroll position. At scrollY 0 it is hidden. At
 * any other offset it is made visible only if it is currently INVISIBLE, so an image set to GONE
 * stays hidden.
 */
package app.ui.callback

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.menu.MyAlarmActivity

class MyAlarmScrollListener(private val activity: MyAlarmActivity) : NestedScrollView.OnScrollChangeListener {

  override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    if (scrollY == 0) {
      activity.findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
    } else {
      if (activity.findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
        activity.findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
      }
    }
  }
}
