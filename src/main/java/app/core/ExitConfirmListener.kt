/*
 * Handles a forced-exit dialog: positive opens the Play Store and then finishes the activity's
 * affinity, negative only finishes it, and any other button, such as neutral, does nothing.
 */
package app.core

import android.content.DialogInterface
import app.api.model.ApiResponse
import app.common.AppUtil
import com.selsaren.alvanex.App

public class ExitConfirmListener internal constructor(
    val owner: App.VersionCheckCallback,
    response: ApiResponse<*>,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                AppUtil.openPlayStore(owner.activity)
                owner.activity.finishAffinity()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                owner.activity.finishAffinity()
            }
        }
    }
}
