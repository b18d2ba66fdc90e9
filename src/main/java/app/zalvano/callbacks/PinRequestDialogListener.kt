/*
 * Dialog button listener for PinRequestResultHandler. On the positive button only, it reports 8020
 * with the stored response code, reaching the fragment through telcomHandler. Other buttons do
 * nothing.
 */
package app.zalvano.callbacks

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class PinRequestDialogListener(
    private val handler: PinRequestResultHandler,
    private val response: ApiResponse<*>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            handler.telcomHandler.fragment
                .schemeListener
                .onMessage("8020", response.code)
        }
    }
}
