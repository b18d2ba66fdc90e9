/*
 * Builds a log record from a category, message and throwable, and hands it to SystemLogService as
 * an Intent extra. One shared instance is obtained through the companion SingletonHolder.
 */
package app.core

import android.content.Context
import android.content.Intent
import app.api.model.SysLogRequest
import app.common.SingletonHolder
import com.selsaren.alvanex.SystemLogService
import java.io.PrintWriter
import java.io.StringWriter

class SystemLogger private constructor(private val context: Context) {
	companion object : SingletonHolder<Context, SystemLogger>(::SystemLogger)

	enum class LogCategory {
		CRASH, ENCRYPTION, INFO
	}

	public fun writeLog(category: LogCategory, logMessage: String, error: Throwable) {
		// The id is the category ordinal, so CRASH is "0" and INFO is "2"; reordering the enum
		// changes the ids that are sent.
		val id = category.ordinal.toString()
		val name = category.name
		val trace = StringWriter().run {
			val pw = PrintWriter(this)
			error.printStackTrace(pw)
			toString()
		}
		val request = SysLogRequest(id, name, logMessage = logMessage, logTrace = trace)
		val intent = Intent(context, SystemLogService::class.java)
		intent.putExtra("log", request)
		context.startService(intent)
	}
}
