/*
 * Retry handler for the error popup of SetBioKeyObserver; only the positive button acts, clearing
 * the fragment's input before calling updatePushToken.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

class EnableRetryListener(private val owner: SetBioKeyObserver<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, position: Int) {
        when (position) {
            DialogInterface.BUTTON_POSITIVE -> {
                owner.fragment.clearInput()
                owner.fragment.updatePushToken()
            }
        }
    }
}
