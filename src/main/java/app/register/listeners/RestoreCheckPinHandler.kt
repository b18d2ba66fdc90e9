/*
 * Receives the check-pin result on the restore screen: code 0000 opens CheckPinActivity for a
 * result, passing the current mode, and any other code shows the restore screen's error layout.
 * Both paths dismiss the progress indicator first.
 */
package app.register.listeners

import android.content.ComponentName
import android.content.Intent
import app.restore.RestoreManager
import com.selsaren.alvanex.activity.register.CheckPinActivity
import com.selsaren.alvanex.activity.register.RestoreDataActivity

/** On success launches `CheckPinActivity` with the activity's mode; otherwise shows the error layout. */
internal class RestoreCheckPinHandler(
    private val activity: RestoreDataActivity,
    private val callback: RestoreManager
) : (String, String?, Boolean, Any?) -> Unit {

    override fun invoke(
        responseCode: String,
        successMessage: String?,
        isValid: Boolean,
        errMsg: Any?
    ) {
        if (responseCode == "0000") {
            // With code 0000 but isValid false, this throws before the progress is dismissed and
            // nothing is launched.
            if (!isValid) throw NullPointerException()
            activity.dismissProgress()
            val mode = activity.mode
            val intent = Intent().apply {
                component = ComponentName(activity, CheckPinActivity::class.java)
                putExtra("mode", mode)
            }
            activity.startActivityForResult(intent, 20)
            return
        }
        activity.dismissProgress()
        RestoreDataActivity.showErrorLayout(activity)
    }
}
