/*
 * Dialog button listener for EntryPushResultHandler. On the positive button only, it reports 8020
 * with the stored response code through the handler's fragment. Other buttons do nothing.
 */
package app.zalvano.callbacks

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class EntryPushDialogListener(
    private val handler: EntryPushResultHandler,
    private val response: ApiResponse<*>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            handler.fragment
                .schemeListener
                .onMessage("8020", response.code)
        }
    }
}
