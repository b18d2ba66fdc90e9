/*
 * Maps the boolean outcome of the new alvanex check request to navigation or a dialog, always
 * hiding loading first.
 */
package app.alvanex.ui.callback

import android.content.Intent
import app.api.model.ApiResponse
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.menu.MyAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.menu.SetNewAlvanexCheckFragment

/**
 * Handles the new alvanex result. Success opens the alvanex menu; failure shows the server
 * message.
 */
internal class SetNewAlvanexResultHandler(val fragment: SetNewAlvanexCheckFragment) : (Boolean, ApiResponse<Unit>?) -> Unit {

    override fun invoke(success: Boolean, response: ApiResponse<Unit>?) {

        fragment.hideLoading()

        if(success) {
            val intent = Intent(fragment.activity!!, MyAlvanexActivity:: class.java)
            // CLEAR_TOP finishes the activities above an existing MyAlvanexActivity in the task,
            // and the "changed" extra is set to true.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("changed", true)
            fragment.startActivity(intent)
            fragment.goBack()
            return
        }

        // A failure without a response shows nothing beyond the hidden loading.
        if (response == null)
            return

        // The dialog's positive button opens CheckChangeAlvanexActivity and goes back from this
        // fragment.
        fragment.activity!!.let { activity ->
            MessageDialog.Builder(activity, null,
                response.message,
                R.string.popup_button_ok,
                null,
                OpenCheckChangeDialogListener(this, response)).build().showIfNotFinishing()
        }
    }
}
