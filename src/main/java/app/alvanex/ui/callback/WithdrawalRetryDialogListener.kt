/*
 * Listener for CheckWithdrawalResultHandler's error popup: the positive button sends the fragment
 * back through goBack, and other buttons do nothing.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal class WithdrawalRetryDialogListener(val owner: CheckWithdrawalResultHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(which) {
            DialogInterface.BUTTON_POSITIVE -> {
                owner.fragment.goBack()
            }
        }
    }
}
