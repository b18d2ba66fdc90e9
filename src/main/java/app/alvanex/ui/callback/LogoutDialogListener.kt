/*
 * On the positive button only, clears stored preferences both through App.prefs().clear() and by
 * clearing its underlying SharedPreferences. It then starts StartAlvanexActivity and finishes this
 * task's activities that share the current affinity, so the start screen remains.
 */
package app.alvanex.ui.callback

import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.fragment.menu.CheckWithdrawalFragment

internal class LogoutDialogListener(val owner: CheckWithdrawalFragment.LogoutOwner) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            App.prefs().clear()

            App.prefs().prefs.edit().clear().apply()

            // 시작 화면으로 이동
            val intent = Intent(owner.fragment.activity, StartAlvanexActivity::class.java)
            owner.fragment.startActivity(intent)
            owner.fragment.activity!!.finishAffinity()
        }
    }
}
