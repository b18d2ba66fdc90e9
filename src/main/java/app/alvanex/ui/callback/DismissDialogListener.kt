/*
 * Shared singleton dialog listener whose click handler does nothing for any button.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal object DismissDialogListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // ignore handling
    }
}
