/*
 * Gson-mapped response holding one nullable auth token string.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class AuthTokenResponse(
    @SerializedName("auth_token")
    var authToken: String?
)
