package app.common

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.activity.register.StartAlvanexActivity

class StartActivityClickListener(
    private val context: Context
) : DialogInterface.OnClickListener {

    /**
     * Only the positive button acts. CLEAR_TOP removes activities above an existing
     * StartAlvanexActivity in the task.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val startIntent = Intent(context, StartAlvanexActivity::class.java)
            startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(startIntent)
        }
    }
}
