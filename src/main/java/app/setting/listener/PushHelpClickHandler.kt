/*
 * Click handler that builds a MessageDialog with the push setting help text, no title, an OK
 * positive label and no negative label, then shows it via showIfNotFinishing. HelpDialogOkListener
 * receives its button clicks.
 */
package app.setting.listener

import android.view.View
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.setting.SettingActivity
import com.selsaren.alvanex.app.R

class PushHelpClickHandler(val activity: SettingActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        (
            MessageDialog.Builder(
                activity,
                title = null,
                msg = activity.getString(R.string.push_setting_help),
                positiveId = R.string.popup_button_ok,
                negativeResId = null,
                clickListener =  HelpDialogOkListener(this)
            ).build()
        ).showIfNotFinishing()
    }
}
