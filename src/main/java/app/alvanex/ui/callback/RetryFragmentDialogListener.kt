/*
 * Sends owner's fragment back through goBack on the positive button only; any other button is
 * ignored.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal class RetryFragmentDialogListener(val owner: RetryFragmentOwner) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.fragment.goBack()
        }
    }
}
