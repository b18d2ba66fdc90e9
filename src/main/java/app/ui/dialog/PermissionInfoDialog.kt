/*
 * Shows a non-cancelable dialog with the permission info description, styled as HTML, and passes
 * the OK click to a required listener. It then dismisses itself, so the listener decides what
 * happens next.
 */
package app.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.resources.ids.ViewIds
import app.text.TextHelpers
import com.selsaren.alvanex.app.R

class PermissionInfoDialog(
    val c: Context,
    val clickListener: DialogInterface.OnClickListener
    ): AppCompatDialog(c, 0) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_info)
        setCancelable(false)

        val tvDesc = findViewById<TextView>(ViewIds.dialog_desc)!!
        val descText = c.getText(R.string.splash_permission_info_popup_desc)
        // Html.FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use the
        // overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextHelpers.setHtmlText(descText, Html.FROM_HTML_MODE_LEGACY, tvDesc)
        } else {
            TextHelpers.setHtmlText(descText, tvDesc)
        }

        findViewById<Button>(ViewIds.btnOk)!!.setOnClickListener{
            clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
    }
}
