/*
 * Reacts to the server's answer to the email submitted on InputInfoActivity. Every delivered value
 * closes the progress indicator. A non-null response first stores the field's current email in
 * prefs and then branches on its code. Success opens AgreeTermsActivity. One group of codes shows
 * a yes/no dialog handled by RestoreDialogClickListener, which gets the response and this
 * observer. Two further groups show OK-only dialogs with fixed strings, and any other code goes to
 * the activity's generic error popup.
 */
package app.register.listeners

import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.AgreeTermsActivity
import com.selsaren.alvanex.activity.register.InputInfoActivity
import com.selsaren.alvanex.app.R

class InputInfoObserver<T>(
    val activity: InputInfoActivity,
    val email: String
) : Observer<T> {

    override fun onChanged(t: T?) {
        // Casting to ApiResponse throws ClassCastException if the LiveData delivers some other
        // type. A null value passes the cast and only dismisses progress.
        val apiResponse = t as ApiResponse<*>?
        activity.dismissProgress()
        if (apiResponse != null) {
            apiResponse.toString()
            val app = App.prefs()
            val etEmail: EditText = activity.findViewById(ViewIds.etEmail)
            // The stored email is read from the field when the response arrives, while the dialog
            // text uses the email given to the constructor. The two differ if the field was edited
            // while the request was pending.
            app.email = etEmail.text.toString()
            // Codes are matched as exact strings. Each listed code maps to one dialog, and any
            // code not listed reaches the else branch.
            when (apiResponse.code) {
                "0000" -> activity.startActivity(Intent(activity, AgreeTermsActivity::class.java))
                "0100", "0303", "0322", "0324" -> {
                    (
                        MessageDialog.Builder(
                            activity,
                            activity.getString(
                                R.string.join_002_email_error1,
                                email
                            ),
                            activity.getString(R.string.join_002_restore_device),
                            R.string.popup_button_yes,
                            R.string.popup_button_no,
                            RestoreDialogClickListener(apiResponse, this)
                        ).build()
                    ).showIfNotFinishing()
                }
                "0311", "0325" -> {
                    (
                        MessageDialog.Builder(
                            activity,
                            activity.getString(R.string.join_002_restore_device3_title),
                            activity.getString(R.string.join_002_restore_device3_desc),
                            R.string.popup_button_ok,
                            null,
                            null
                        ).build()
                    ).showIfNotFinishing()
                }
                "0323" -> {
                    (
                        MessageDialog.Builder(
                            activity,
                            activity.getString(R.string.join_002_suspend_account_title),
                            activity.getString(R.string.join_002_suspend_account_desc),
                            R.string.popup_button_ok,
                            null,
                            null
                        ).build()
                    ).showIfNotFinishing()
                }
                else -> activity.showErrorPopup(apiResponse)
            }
        }
    }
}
