/*
 * Handles the requestEntryPush response on the QR auth screen, first dismissing the progress
 * indicator. Codes "0000" and "1006" store clientId on activity.authRequest, pass that request as
 * the "partner_auth_info" extra to ZalvaNoAlvanexActivity and finish this screen. Codes "1000",
 * "1005" and "1011" show the server message in a one-button dialog, and every other code goes to
 * the activity's error popup. Both dialogs get an EntryDialogListener built with this handler,
 * tagged 0 for the message dialog and 1 for the error popup.
 */
package app.ui.listener

import android.content.Intent
import app.api.model.ApiResponse
import app.api.model.AppCallResponse
import app.text.TextHelpers
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.login.ZalvaNoAlvanexActivity
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity
import com.selsaren.alvanex.app.R

/**
 * requestEntryPush 응답을 처리한다.
 */
class QrAuthEntryHandler(@JvmField val activity: QrAuthCodeActivity) : (ApiResponse<AppCallResponse?>) -> Unit {

    override fun invoke(response: ApiResponse<AppCallResponse?>) {
        val msg = TextHelpers.newBuilder("requestEntryPush - end ")
            .append(response.code)
            .append(" > ")
            .append(response.result)
            .toString()
        activity.dismissProgress()

        when (response.code) {
            "0000" -> {
                // 응답에 clientId 가 있으면 인증 정보에 반영하고 패스키 확인 화면으로 이동한다.
                val result: AppCallResponse = response.result!!
                // For "0000", a null or blank clientId leaves the existing value in authRequest,
                // while "1006" below copies it unconditionally.
                if (!result.clientId.isNullOrBlank()) {
                    activity.authRequest!!.clientId = result.clientId
                }

                val intent = Intent(activity, ZalvaNoAlvanexActivity::class.java)
                intent.putExtra("partner_auth_info", activity.authRequest)
                activity.startActivity(intent)
                // Finishing after startActivity removes this screen from the back stack, so going
                // back from the next screen skips the code entry.
                activity.finish()
            }

            "1000", "1005", "1011" -> {
                (
                    MessageDialog.Builder(
                        activity,
                        null,
                        response.message,
                        R.string.popup_button_ok,
                        null,
                        EntryDialogListener(0, this)
                    )
                        .build()
                ).showIfNotFinishing()
            }

            "1006" -> {
                activity.authRequest!!.clientId = response.result!!.clientId
                val intent = Intent(activity, ZalvaNoAlvanexActivity::class.java)
                intent.putExtra("partner_auth_info", activity.authRequest)
                activity.startActivity(intent)
                activity.finish()
            }

            else -> activity.showErrorPopup(
                response,
                EntryDialogListener(1, this)
            )
        }
    }

}
