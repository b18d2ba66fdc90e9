package app.alvanex.ui.callback

import android.content.DialogInterface
import com.selsaren.alvanex.fragment.menu.TelecomResponse

/**
 * Unlike the other retry listeners, this calls updatePushToken without clearInput first.
 */
class DeactivateRetryListener(private val owner: TelecomResponse) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, position: Int) {
        when (position) {
            DialogInterface.BUTTON_POSITIVE -> {
                owner.fragment.updatePushToken()
            }
        }
    }
}
