package app.ui.listener

import android.view.View
import com.selsaren.alvanex.activity.main.QrAuthCodeActivity

/**
 * 뒤로가기 버튼을 누르면 화면의 뒤로가기 처리를 실행한다.
 */
class QrAuthBackHandler(@JvmField val activity: QrAuthCodeActivity) : (View) -> Unit {

    /**
     * Routes the tap through the activity's own back handling.
     */
    override fun invoke(it: View) {
        activity.onBackPressed()
    }

}
