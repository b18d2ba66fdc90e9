package app.ui.callback

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.menu.RecentAuthHistoryActivity

class BackClickListener(private val activity: RecentAuthHistoryActivity) : (View) -> Unit {
  /**
   * Goes back to the top of the history list and hides the top button, matching the scroll
   * listener's state at zero.
   */
  override fun invoke(view: View) {
    activity.findViewById<NestedScrollView>(ViewIds.partnerNestedScrollView).smoothScrollTo(0, 0)
    activity.findViewById<ImageView>(ViewIds.authHistoryImgTop).visibility = View.INVISIBLE
  }
}
