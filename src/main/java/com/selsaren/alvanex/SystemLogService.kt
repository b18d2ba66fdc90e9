package com.selsaren.alvanex

import android.app.IntentService
import android.content.Intent
import app.api.model.SysLogRequest

class SystemLogService : IntentService(SystemLogService::class.java.simpleName) {
    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        val log = intent.getSerializableExtra("log")
        if (log !is SysLogRequest) return
        val response = App.apiClient().api.insertSysLog(log).execute()
        // Response code message.
        """
            ${SystemLogService::class.java.simpleName} - response code - ${response.code()}
        """.trimIndent()
    }
}
