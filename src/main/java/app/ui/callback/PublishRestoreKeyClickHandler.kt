/*
 * Click handler on the manage-cert screen that launches PublishRestoreKeyCheckAlvanexActivity
 * through an explicit intent.
 */
package app.ui.callback

import android.content.Intent
import android.view.View
import com.selsaren.alvanex.activity.menu.ManageCertActivity
import com.selsaren.alvanex.activity.menu.PublishRestoreKeyCheckAlvanexActivity

class PublishRestoreKeyClickHandler(
  private val activity: ManageCertActivity
) : (View) -> Unit {
  /**
   * Opens PublishRestoreKeyCheckAlvanexActivity with no extras and no result awaited.
   */
  override fun invoke(view: View) {
    val intent = Intent(
      activity,
      PublishRestoreKeyCheckAlvanexActivity::class.java
    )

    activity.startActivity(intent)
  }
}
