/*
 * Open Gson request base: user_code is read from App.prefs() each time an instance is built, and
 * os_type defaults to "1".
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

open class BaseRequest(
    @SerializedName(value = "user_code")
    var userCode: String = App.prefs().userCode,
    @SerializedName(value = "os_type")
    var osType: String = "1"
)
