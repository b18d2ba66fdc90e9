/*
 * Dialog button listener that, on the positive button only, reports 8020 with the stored
 * response's code through the handler's fragment scheme listener. Other buttons do nothing.
 */
package app.zalvano.callbacks

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class CheckDialogListener(
    private val handler: CheckPartnerObserver,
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
