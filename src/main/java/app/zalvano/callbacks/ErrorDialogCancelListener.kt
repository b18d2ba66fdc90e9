/*
 * Passed by RegisterPartnerObserver to showErrorPopup for unlisted codes. On the positive button
 * only, it sends "8020" and the stored response's code to the fragment's scheme listener.
 */
package app.zalvano.callbacks

import android.content.DialogInterface
import app.api.model.ApiResponse

class ErrorDialogCancelListener(
    private val apiResponse: ApiResponse<*>,
    private val owner: RegisterPartnerObserver,
    response: ApiResponse<*>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.fragment.getSchemeListener().onMessage("8020", apiResponse.code)
        }
    }
}
