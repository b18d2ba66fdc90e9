/*
 * Adds an optional req_token, null by default, to BaseRequest's fields.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqPK4Master002(
    @SerializedName ("req_token")
    var reqToken: String? = null
): BaseRequest()
