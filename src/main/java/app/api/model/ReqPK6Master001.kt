/*
 * Adds a required client_id string to BaseRequest's fields.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqPK6Master001(
    @SerializedName ("client_id")
    var client_id:String
) : BaseRequest()
