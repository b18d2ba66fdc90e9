/*
 * Shows the restore key help layout as a full-screen translucent dialog with no title bar. It
 * closes only through its close button, and it takes no listener.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageButton
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class RestoreKeyHelpDialog(
    c: Context
): Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_restorekey_help);

        findViewById<ImageButton>(ViewIds.imgClose).setOnDebouncedClick { dismiss() }

    }
}
