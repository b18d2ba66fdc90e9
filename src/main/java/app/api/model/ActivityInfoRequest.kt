/*
 * Gson request body with one nullable value sent under the key cus_cd.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ActivityInfoRequest(
    @SerializedName(value = "cus_cd")
    var cusCd: String?
)
