/*
 * Makes a touch on an already checked reason button clear the whole group and consume the event,
 * so the selection toggles off; touches on unchecked buttons return false and are handled
 * normally.
 */
package app.setting.listener

import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.setting.WithdrawalReasonActivity

class ReasonRadioTouchListener (val activity: WithdrawalReasonActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return if ((v as RadioButton).isChecked) {
            activity.findViewById<RadioGroup>(ViewIds.rgReason).clearCheck()
            true
        } else {
            false
        }
    }
}
