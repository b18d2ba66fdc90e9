/*
 * Error-dialog listener for CheckResultHandler. On the positive button only, it reports 8020 with
 * the stored response code, reaching the fragment through owner.pinRequestHandler.telcomHandler.
 * Other buttons do nothing.
 */
package app.zalvano.callbacks

import android.content.DialogInterface
import app.api.model.ApiResponse
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class ServerErrorDialogListener(
    private val owner: CheckResultHandler,
    private val response: ApiResponse<*>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            owner.pinRequestHandler.telcomHandler.fragment
                .schemeListener
                .onMessage("8020", response.code)
        }
    }
}
