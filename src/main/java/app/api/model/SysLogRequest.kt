/*
 * Describes one system log entry whose defaults are evaluated each time an instance is built, from
 * the default locale, app preferences and the device build.
 */
package app.api.model

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App
import java.io.Serializable
import java.util.Locale

data class SysLogRequest(
        @SerializedName("log_api_id") var logApiId: String = "",
        @SerializedName("log_api_name") var logApiName: String = "",
        @SerializedName("log_header") var logHeader: String = "app_ver=v1.0.6(16), language=${Locale.getDefault().language}",
        @SerializedName("log_param") var logParam: String = "",
        @SerializedName("log_message") var logMessage: String?,
        @SerializedName("log_trace") var logTrace: String? = "",
        @SerializedName("log_code") var logCode: String = "",
        @SerializedName("log_api_type") var logApiType: String = "1",
        @SerializedName("log_user") var logUser: String = App.prefs().userCode,
        @SerializedName("log_device_info") var logDeviceInfo: String = "${Build.MODEL}(${Build.VERSION.SDK_INT})",
        @SerializedName("log_type") var logType: String = "3"
) : Serializable {

    override fun toString(): String =
            "ReqInsertSysLog(logApiId=$logApiId, logApiName=$logApiName, logHeader=$logHeader, logParam=$logParam, " +
                    "logMessage=$logMessage, logTrace=$logTrace, logCode=$logCode, logApiType=$logApiType, " +
                    "logUser=$logUser, logDeviceInfo=$logDeviceInfo, log_type=$logType)"
}
