package com.selsaren.alvanex

import android.app.IntentService
import android.content.Intent
import java.io.IOException
import app.api.model.SysLogRequest

class SystemLogService : IntentService(SystemLogService::class.java.simpleName) {
    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        val log = intent.getSerializableExtra("log")
        if (log !is SysLogRequest) return
        // A log that can't be sent, offline or on a timeout, is dropped.
        val response = try { App.apiClient().api.insertSysLog(log).execute() } catch (e: IOException) { return }
        // Response code message.
        """
            ${SystemLogService::class.java.simpleName} - response code - ${response.code()}
        """.trimIndent()
    }
}
