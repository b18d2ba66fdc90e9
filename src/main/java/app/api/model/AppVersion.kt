/*
 * Gson-mapped version response; its nested info holds an update type string that matches an
 * UpdateType code.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class AppVersion(
    @SerializedName("app_info")
    var appInfo: AppInfo? = null
) {
    data class AppInfo(
        @SerializedName("app_code")
        var appCode: String?,
        @SerializedName("app_version")
        var appVersion: String?,
        @SerializedName("app_version_type")
        var appVersionType: String?,
        @SerializedName("upd_type")
        var updType: String? //1:강제, 2:알림, 3:업데이트 대상이 아님
    )

    /**
     * Codes follow updType: "1" forces an update, "2" only alerts, "3" needs no update.
     */
    enum class UpdateType(val code: String) {
        Force("1"),
        Alert("2"),
        Nomal("3")
    }
}
