/*
 * Runs the QR scan activity's back handling whenever it is invoked with a view.
 */
package app.register.listeners

import android.view.View
import com.selsaren.alvanex.activity.register.QrScanActivity

class QrScanBackAction(private val activity: QrScanActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
