/*
 * Listener for CheckChangeResultHandler's error popup; only the positive button returns its
 * fragment through goBack.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal class RetryDialogListener(val owner: CheckChangeResultHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.fragment.goBack()
        }
    }
}
