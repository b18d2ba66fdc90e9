/*
 * Handles the permission notice dialog in splash: only the positive button stores
 * "permission_popup_show" as true and starts the splash animation, and other buttons leave both
 * untouched.
 */
package app.core

import android.content.DialogInterface
import com.selsaren.alvanex.App
import com.selsaren.alvanex.SplashActivity

public class PermissionDialogListener internal constructor(private val activity: SplashActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            App.prefs().run {
                prefs.edit().putBoolean("permission_popup_show", true).apply()
            }
            activity.startSplashAnimation()
        }
    }
}
