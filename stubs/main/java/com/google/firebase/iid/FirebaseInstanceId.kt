// Stand-in for Firebase Instance ID, which needs Google Play services and Google's servers: the
// token is made on the device once, kept in its preferences, and handed out through a Task.
package com.google.firebase.iid

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor(private val context: Context) {

    val instanceId: Task<InstanceIdResult>
        get() {
            val prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE)
            val saved = prefs.getString("token", null)
                ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("token", it).apply() }
            return Tasks.forResult(object : InstanceIdResult {
                override val id = saved.substring(0, 11)
                override val token = saved
            })
        }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseInstanceId {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            return FirebaseInstanceId(app)
        }
    }
}
