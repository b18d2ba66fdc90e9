package app.setting.listener

import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity

class RestartMenuClickListener (val owner: ReasonListObserver<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        // Only the positive button acts. It returns to MyAlvanexActivity, clearing activities
        // above it, and finishes this one.
        when (id) {
            DialogInterface.BUTTON_POSITIVE -> {
                val intent = Intent(owner.activity, MyAlvanexActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                owner.activity.startActivity(intent)
                owner.activity.finish()
            }
        }
    }
}
