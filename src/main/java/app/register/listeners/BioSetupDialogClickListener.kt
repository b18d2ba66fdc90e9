/*
 * Handles the reset choice in a dialog owned by the biometric setup screen. On the positive button
 * it clears the stored preferences and every database table, returns to StartAlvanexActivity with
 * CLEAR_TOP, and finishes the owner activity.
 */
package app.register.listeners

import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.RegisterBioActivity
import com.selsaren.alvanex.activity.register.StartAlvanexActivity

class BioSetupDialogClickListener(private val owner: RegisterBioActivity.BioSetupOwner) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            App.prefs().clear()
            App.database().clearAllTables()
            owner.activity.startActivity(Intent(owner.activity, StartAlvanexActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            owner.activity.finish()
        }
    }
}
