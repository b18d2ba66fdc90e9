/*
 * Sets RESULT_OK on the owning PushHelpClickHandler's activity for any dialog button press; which
 * is ignored.
 */
package app.setting.listener

import android.app.Activity
import android.content.DialogInterface

class HelpDialogOkListener (val owner : PushHelpClickHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.activity.setResult(Activity.RESULT_OK)
    }
}
