package app.alvanex.ui.callback

import android.content.DialogInterface
import android.content.Intent
import app.api.model.ApiResponse
import com.selsaren.alvanex.activity.menu.CheckChangeAlvanexActivity

/**
 * Dialog action for a failed new alvanex request, using the fragment of its result handler.
 */
internal class OpenCheckChangeDialogListener(val owner: SetNewAlvanexResultHandler, response: ApiResponse<Unit>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 패스키 변경 화면으로 이동
            val intent = Intent(owner.fragment.activity, CheckChangeAlvanexActivity::class.java)
            // Other buttons leave the user on this screen. The change screen is started before
            // this one goes back.
            owner.fragment.startActivity(intent)
            owner.fragment.goBack()
        }
    }
}
