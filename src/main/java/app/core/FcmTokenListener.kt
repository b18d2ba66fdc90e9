/*
 * Receives the Firebase instance-ID task result during splash and stores a non-empty token in
 * preferences. It resends the token when the user is logged in and the stored "fcm_push_flag" is
 * false. Failures are raised as exceptions and then swallowed, so SplashActivity.initApp still
 * runs after a failed or empty result.
 */
package app.core

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.selsaren.alvanex.App
import com.selsaren.alvanex.SplashActivity

public class FcmTokenListener internal constructor(private val activity: SplashActivity) :
    OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        try {
            // 아이디/토큰 생성이 정상적으로 수행되었을 경우.
            if (task.isSuccessful && task.result != null && !task.result?.token.isNullOrEmpty()) {
                val token: String = task.result!!.token
                // 로컬에 토큰 저장.
                App.prefs().fcmToken = token
                if (App.prefs().isLoggedIn) {
                    // A missing flag reads as true, so the token is sent only after the flag has
                    // been explicitly stored as false.
                    if (!App.prefs().prefs.getBoolean("fcm_push_flag", true)) {
                        activity.sendPushToken(App.prefs().fcmToken)
                    }
                }
            } else {
                // 아이디/토큰 생성 Exception 발생 시.
                when {
                    task.isSuccessful -> throw Exception(
                        "id=${task.result?.id}, token=${task.result?.token}"
                    )
                    else -> throw Exception(
                        "Exception-${task.exception?.message}"
                    )
                }
            }
        } catch (e: Exception) {
            // 토큰을 받지 못해도 앱 초기화는 계속 진행.
        }
        activity.initApp()
    }
}
