/*
 * Error-popup listener for PublishRestoreKeyResultHandler: the positive button sends its fragment
 * back through goBack, and other buttons do nothing.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal class PublishRetryDialogListener(val owner: PublishRestoreKeyResultHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                owner.fragment.goBack()
            }
        }
    }
}
