/*
 * Completion handler for the Firebase instance-ID token request; whatever the outcome,
 * registration then moves on to the input-info step.
 */
package app.register.listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.StartAlvanexActivity

/**
 * Stores the FCM token when one was received, then calls [StartAlvanexActivity.startInputInfo].
 */
internal class FcmTokenListener(private val activity: StartAlvanexActivity)
    : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        try {
            val token = if (task.isSuccessful) task.result?.token else null
            // A failed task, a null result or an empty token all throw here, so only a non-empty
            // token reaches the preference write; the built message is dropped by the catch.
            if (token.isNullOrEmpty()) {
                throw Exception(
                    if (task.isSuccessful) {
                        "id=${task.result?.id}, token=${task.result?.token}"
                    } else {
                        "Exception-${task.exception?.message}"
                    }
                )
            }
            App.prefs().fcmToken = token
        } catch (e: Exception) {
            // Registration continues without a token
        }

        StartAlvanexActivity.startInputInfo(activity)
    }
}
