/*
 * Routes a tap on the account-lock screen by the activity's lock mode. A suspended restore-key
 * lock only gets an informational dialog with a single OK button and no listener. Any other mode
 * starts the restore screen in unlock mode for the stored email.
 */
package app.register.listeners

import android.view.View
import app.core.LockEvent
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.AccountLockActivity
import com.selsaren.alvanex.activity.register.RestoreDataActivity
import com.selsaren.alvanex.app.R

/**
 * Shows the restore-key lock dialog when the account is suspended; otherwise opens
 * [RestoreDataActivity] in unlock mode.
 */
internal class AccountLockClickHandler(private val activity: AccountLockActivity) :
    (View) -> Unit {

    override fun invoke(v: View) {
        val mode = activity.mode
        // Only this exact mode blocks the flow; every other mode value takes the else branch.
        if (mode == LockEvent.SuspendRestorekeyLock) {
            val title = activity.getString(R.string.join_002_restore_device3_title)
            val message = activity.getString(R.string.join_002_restore_device3_desc)
            val dialog = MessageDialog.Builder(
                activity, title, message, R.string.popup_button_ok, null, null
            ).build()
            dialog.showIfNotFinishing()
        } else {
            val intent = RestoreDataActivity.createIntent(
                activity,
                RestoreDataActivity.RestoreMode.UnLock,
                App.prefs().email
            )
            activity.startActivity(intent)
        }
    }
}
