/*
 * Handles the server's answer to the name step on InputNickActivity. Each value dismisses
 * progress. Code 0000 moves on to SetAlvanexActivity, 0106 shows the server's message with a
 * restart action, and other codes go to the activity's error popup.
 */
package app.register.listeners

import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.register.InputNickActivity
import com.selsaren.alvanex.activity.register.SetAlvanexActivity
import com.selsaren.alvanex.app.R

class NickResultObserver<T>(val activity: InputNickActivity) : Observer<T> {

    override fun onChanged(t: T?) {
        val apiResponse = t as ApiResponse<*>?
        activity.dismissProgress()
        if (apiResponse != null) {
            // For 0106 the response message must be non-null, or the !! throws. The OK button is
            // handled by RestartClickListener, which reads this observer's activity to go back to
            // StartAlvanexActivity.
            when (apiResponse.code) {
                "0106" -> (
                    MessageDialog.Builder(
                        activity,
                        null,
                        apiResponse.message!!,
                        R.string.popup_button_ok,
                        null,
                        RestartClickListener(this)
                    ).build()
                ).showIfNotFinishing()

                "0000" -> {
                    val intent = Intent(activity, SetAlvanexActivity::class.java)
                    // Carries over every extra the nick screen was started with, then adds both
                    // names as typed, which the text watchers keep free of spaces. This throws if
                    // the screen was started without extras.
                    intent.putExtras(activity.intent.extras!!)
                    intent.putExtra(
                        "first_name",
                        activity.findViewById<EditText>(ViewIds.etFirstName).text.toString()
                    )
                    intent.putExtra(
                        "last_name",
                        activity.findViewById<EditText>(ViewIds.etLastName).text.toString()
                    )
                    activity.startActivity(intent)
                }
                else -> activity.showErrorPopup(apiResponse)
            }
        }
    }
}
