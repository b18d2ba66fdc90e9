/*
 * Builds message dialogs and shows a generic error popup that carries a numeric code.
 * showErrorPopup formats the message, passes it to buildDialog and displays the result through
 * showIfNotFinishing.
 */
package app.common

import android.content.Context
import android.content.DialogInterface
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R

@Suppress("SpellCheckingInspection")
object ErrorPopup {
    /**
     * The defaults give a single OK button with no negative button and no click listener. A null
     * title is passed straight to the builder.
     */
    fun buildDialog(
        context: Context,
        title: String?,
        message: String,
        btnPositive: Int = R.string.popup_button_ok,
        btnNegative: Int? = null,
        listener: DialogInterface.OnClickListener? = null
    ): MessageDialog {
        return MessageDialog.Builder(
            c = context,
            title = title,
            msg = message,
            positiveId = btnPositive,
            negativeResId = btnNegative,
            clickListener = listener
        ).build()
    }

    fun showErrorPopup(context: Context, code: Int, listener: DialogInterface.OnClickListener? = null) {
        // Appends the code in parentheses after the localized text, so code 42 yields the text
        // followed by "(42)".
        val message = String.format(
            "%s(%d)",
            context.getString(R.string.error_unknown_popup),
            code
        )

        buildDialog(
            context = context,
            title = null,
            message = message,
            btnPositive = R.string.popup_button_ok,
            btnNegative = null,
            listener = listener
        ).showIfNotFinishing()
    }
}
