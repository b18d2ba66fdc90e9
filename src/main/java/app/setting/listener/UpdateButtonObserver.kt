package app.setting.listener

import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.AppVersion
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.setting.SettingActivity
import org.greenrobot.eventbus.EventBus

class UpdateButtonObserver<T> (val activity: SettingActivity) : Observer<T> {
    override fun onChanged(t: T) {
        val response = t as ApiResponse<*>?

        val code: String = response!!.code!!

        if (code != "0000") {   // 장애 팝업
            activity.showErrorPopup(response)
        } else {                     // 정상

            // Posted before the button is handled, so subscribers get the version of every
            // successful response, even ones that return early below.
            response.result?.let { EventBus.getDefault().post(it) }

            val appVersion = response.result as AppVersion?
            var isAlive = false
            // A null result or null appInfo leaves isAlive false, so the button ends up INVISIBLE;
            // an empty code returns before the button is touched.
            appVersion?.let{
                if(it.appInfo != null) {
                    when{
                        // without an app code the button is left as it is
                        it.appInfo!!.appCode == null || it.appInfo!!.appCode.isNullOrEmpty()
                        -> return
                        else -> {
                            // an app code above 16 shows the update button
                            if (16 < it.appInfo!!.appCode!!.toInt()) isAlive = true
                        }
                    }
                }
            }
            val updateBtn:Button = activity.findViewById(ViewIds.btnUpdate)
            // INVISIBLE keeps the button's layout space, unlike GONE.
            updateBtn.visibility = (if(isAlive) View.VISIBLE else View.INVISIBLE)
        }
    }
}
