/*
 * On the positive button, clears the fragment's input and then goes back, while other buttons are
 * ignored. The star projection accepts an observer of any type.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

internal class SetAlvanexDialogListener(val owner: SetBioEnableObserver<*>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.fragment.clearInput()
            owner.fragment.goBack()
        }
    }
}
