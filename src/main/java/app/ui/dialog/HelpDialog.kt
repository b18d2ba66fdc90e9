/*
 * Shows a cancelable help dialog whose layout and content are chosen in onCreate by the HelpType
 * given at construction. The two email types share one layout with different icons and texts, and
 * the certificate type uses its own layout. Every variant has a single confirm button that
 * dismisses the dialog.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class HelpDialog(context: Context, private val type: HelpType) : AppCompatDialog(context, 0) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (type) {
            // The register and restore-key email branches differ only in the icon and the two
            // description strings.
            HelpType.REGISTER_EMAIL -> {
                setContentView(R.layout.dialog_email_auth_help)
                setCancelable(true)
                // Each lookup uses !!, so if the chosen layout lacks one of these ids, onCreate
                // throws a NullPointerException.
                findViewById<ImageView>(ViewIds.email_help)!!.setImageResource(R.drawable.b_email_icon)
                findViewById<TextView>(ViewIds.email_help_desc1)!!.setText(R.string.join_006_email_cert_info_popup_desc1)
                findViewById<TextView>(ViewIds.email_help_desc2)!!.setText(R.string.join_006_email_cert_info_popup_desc2)
                findViewById<Button>(ViewIds.bt_email_help_confirm)!!.setOnDebouncedClick { dismiss() }
            }
            HelpType.RESTOREKEY_EMAIL -> {
                setContentView(R.layout.dialog_email_auth_help)
                setCancelable(true)
                findViewById<ImageView>(ViewIds.email_help)!!.setImageResource(R.drawable.key_icon)
                findViewById<TextView>(ViewIds.email_help_desc1)!!.setText(R.string.publish_restore_email_cert_info_popup_desc_01)
                findViewById<TextView>(ViewIds.email_help_desc2)!!.setText(R.string.publish_restore_email_cert_info_popup_desc_02)
                findViewById<Button>(ViewIds.bt_email_help_confirm)!!.setOnDebouncedClick { dismiss() }
            }
            // This layout's content is static, so only the confirm button is wired.
            HelpType.Cert -> {
                setContentView(R.layout.dialog_mypassikey_menu_cert_manage_help)
                setCancelable(true)
                findViewById<Button>(ViewIds.bt_cert_help_confirm)!!.setOnDebouncedClick { dismiss() }
            }
        }

    }


}
