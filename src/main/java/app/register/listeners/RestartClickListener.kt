package app.register.listeners

import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.activity.register.StartAlvanexActivity

/**
 * Only the positive button acts; other buttons do nothing here.
 */
class RestartClickListener(private val owner: NickResultObserver<*>) : DialogInterface.OnClickListener {
    override fun onClick(dlg: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val intent = Intent(owner.activity, StartAlvanexActivity::class.java)
            // CLEAR_TOP returns to an existing StartAlvanexActivity in the back stack and
            // finishes the screens above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            owner.activity.startActivity(intent)
        }
    }
}
