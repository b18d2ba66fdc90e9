/*
 * Gson maps cusCd to the JSON key cus_cd, and null is allowed.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class MyAlertListRequest(
    @SerializedName("cus_cd")
    var cusCd: String?
)
