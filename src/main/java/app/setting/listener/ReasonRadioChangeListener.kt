/*
 * Reacts to a reason selection by enabling the free-text reason field or clearing and locking it.
 */
package app.setting.listener

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioGroup
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.setting.WithdrawalReasonActivity

class ReasonRadioChangeListener (val activity: WithdrawalReasonActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radiogroup: RadioGroup?, checkedId: Int) {
        // Id 100 is the reason id that makes etReason editable by touch. Every other id, including
        // -1 from clearCheck, empties the field, makes it unfocusable and hides the soft keyboard.
        if(checkedId == 100){
            val reasonInput: EditText = activity.findViewById<EditText>(ViewIds.etReason)
            reasonInput.isFocusableInTouchMode = true
        }else{
            val reasonInput: EditText = activity.findViewById<EditText>(ViewIds.etReason)
            reasonInput.setText(null)
            reasonInput.isFocusable = false

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.findViewById<EditText>(ViewIds.etReason).windowToken,0)
        }
    }
}
