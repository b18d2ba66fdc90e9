/*
 * Singleton no-op click listener; unlike the others, its dialog parameter is declared non-null.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal object IgnoreDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // ignore handling
    }
}
