/*
 * Retry handler for the error popup of DeactivateBioObserver; only the positive button acts,
 * clearing the fragment's input and then calling updatePushToken.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface

class KeyRetryListener(private val owner: DeactivateBioObserver<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, position: Int) {
        when (position) {
            DialogInterface.BUTTON_POSITIVE -> {
                owner.fragment.clearInput()
                owner.fragment.updatePushToken()
            }
        }
    }
}
