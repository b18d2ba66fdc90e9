/*
 * Singleton dialog click listener that ignores every button and dialog.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal object NoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
