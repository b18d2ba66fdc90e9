/*
 * Click handler for the scroll-to-top image. It smoothly scrolls the nested scroll view to the
 * origin and expands the app bar. It also hides the image at once instead of waiting for the
 * scroll listener to reach scrollY 0.
 */
package app.ui.callback

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.menu.MyAlarmActivity

class MyAlarmTopClickHandler(private val activity: MyAlarmActivity) : (View) -> Unit {
  override fun invoke(view: View) {
    activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0, 0)
    activity.findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
    activity.findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
  }
}
