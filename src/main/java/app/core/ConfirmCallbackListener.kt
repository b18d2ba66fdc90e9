/*
 * Handles a version-check dialog: the positive button opens the Play Store and finishes the
 * activity's affinity, and any other button reports true to the owner's onResult callback.
 */
package app.core

import android.content.DialogInterface
import app.api.model.ApiResponse
import app.common.AppUtil
import com.selsaren.alvanex.App

public class ConfirmCallbackListener internal constructor(
    val owner: App.VersionCheckCallback,
    response: ApiResponse<*>,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                AppUtil.openPlayStore(owner.activity)
                owner.activity.finishAffinity()
            }
            else -> {
                owner.onResult?.invoke(true)
            }
        }
    }
}
