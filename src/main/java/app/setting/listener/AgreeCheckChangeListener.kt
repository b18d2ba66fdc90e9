/*
 * Copies a compound button's checked state into WithdrawalActivity.isLoading: true when checked,
 * false when unchecked.
 */
package app.setting.listener

import android.widget.CompoundButton
import com.selsaren.alvanex.activity.setting.WithdrawalActivity

class AgreeCheckChangeListener (val activity: WithdrawalActivity) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        activity.isLoading = isChecked
    }
}
