/*
 * Dialog listener that reopens the restore screen for the email held by the InputInfoObserver
 * host; only the positive button acts, and the response code chooses the mode.
 */
package app.register.listeners

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.activity.register.RestoreDataActivity

/**
 * Positive-button listener:
 *
 *   - `0100`: starts [RestoreDataActivity] in `Restore` mode.
 *   - any other response: starts it in `UnLock` mode.
 */
internal class RestoreDialogClickListener(
    private val response: ApiResponse<*>,
    private val host: InputInfoObserver<*>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only 0100 means Restore; any other code, including a success code, opens the screen
            // in UnLock mode instead.
            if (response.code == "0100") {
                val intent = RestoreDataActivity.createIntent(
                    host.activity,
                    RestoreDataActivity.RestoreMode.Restore,
                    host.email
                )
                host.activity.startActivity(intent)
            } else {
                val intent = RestoreDataActivity.createIntent(
                    host.activity,
                    RestoreDataActivity.RestoreMode.UnLock,
                    host.email
                )
                host.activity.startActivity(intent)
            }
        }
    }
}
