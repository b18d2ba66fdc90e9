/*
 * Submits the auth code when Enter is pressed in the code field, reading the text from etAuthCode
 * and passing it to activity.handleScannedCode.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity

/**
 * 인증번호 입력창에서 엔터 키를 누르면 입력한 인증번호를 처리한다.
 */
class QrAuthKeyListener(@JvmField val activity: QrAuthCodeActivity) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Only ACTION_DOWN submits, so one press is handled once. The matching ACTION_UP
            // returns false, like any other key.
            if (event.action == KeyEvent.ACTION_DOWN) {
                activity.handleScannedCode(
                    (activity.findViewCached(ViewIds.etAuthCode) as EditText).text.toString()
                )
                return true
            }
        }
        return false
    }

}
