/*
 * Handles the confirm button of a popup on the QR auth screen by clearing the entered code and
 * restarting camera scanning.
 */
package app.ui.listener

import android.content.DialogInterface
import android.widget.EditText
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity

/**
 * 팝업에서 확인을 누르면 인증번호 입력을 지우고 QR 코드 스캐너를 다시 시작한다.
 */
class QrAuthDialogListener(@JvmField val activity: QrAuthCodeActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                (activity.findViewCached(ViewIds.etAuthCode) as EditText).text.clear()
                // The result handler is set before the preview resumes so the next scan reaches
                // scanFragment. A null scannerView skips both calls.
                activity.scannerView?.setResultHandler(activity.scanFragment)
                activity.scannerView?.resumeCameraPreview(activity.scanFragment)
            }
        }
    }

}
