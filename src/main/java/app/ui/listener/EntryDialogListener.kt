package app.ui.listener

import android.content.DialogInterface
import android.widget.EditText
import app.resources.ids.ViewIds

/**
 * Answers the dialogs that QrAuthEntryHandler shows when the code is not accepted. Kind 0 follows a
 * server message about the code itself, so the field is cleared; kind 1 follows any other error and
 * keeps the field, so the same code can be sent again. Either way the scanner resumes.
 */
class EntryDialogListener(private val kind: Int, @JvmField val handler: QrAuthEntryHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val activity = handler.activity
        if (kind == 0) {
            (activity.findViewCached(ViewIds.etAuthCode) as EditText).text.clear()
        }
        activity.scannerView?.setResultHandler(activity.scanFragment)
        activity.scannerView?.resumeCameraPreview(activity.scanFragment)
    }

}
