/*
 * Click handler, usable as a (View) -> Unit lambda, that opens a TermsDialog for the terms file
 * only when optionalInfoSet holds a term with a non-blank fileFullPath. Otherwise it does nothing.
 * While the dialog shows, the status bar is white with dark icons, and StatusBarResetListener sets
 * its color again on dismiss.
 */
package app.zalvano.callbacks

import android.graphics.Color
import android.view.View
import app.ui.dialog.TermsDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.fragment.main.RegisterPartnerFragment

class NoticeDialogAction(
    val fragment: RegisterPartnerFragment,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.optionalInfoSet?.term?.let {
            if (!it.fileFullPath.isNullOrBlank()) {
                TermsDialog(fragment.activity!!, it.fileFullPath!!).also { dialog ->
                    dialog.showIfNotFinishing()
                    val activity = fragment.activity!!
                    // White status bar with dark icons while the terms dialog is shown
                    activity.window.statusBarColor = Color.WHITE
                    activity.window.decorView.systemUiVisibility =
                        activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    dialog.setOnDismissListener(StatusBarResetListener(this@NoticeDialogAction))
                }
            }
        }
    }
}
