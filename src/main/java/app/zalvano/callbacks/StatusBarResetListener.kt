/*
 * Dismiss listener, attached by NoticeDialogAction, that sets the status bar of the owner
 * fragment's activity to the c_FF3400 color resource.
 */
package app.zalvano.callbacks

import android.content.DialogInterface
import androidx.core.content.ContextCompat
import com.selsaren.alvanex.app.R

class StatusBarResetListener(
    private val owner: NoticeDialogAction,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val activity = owner.fragment.activity!!
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.c_FF3400)
    }
}
