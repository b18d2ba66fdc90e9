/*
 * Generic Gson envelope holding a string code and message, plus a nullable typed result.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("code")
    var code: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: T? = null
)
