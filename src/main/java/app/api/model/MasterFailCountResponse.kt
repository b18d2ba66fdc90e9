/*
 * Gson-mapped response carrying the master failure count as a nullable string.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class MasterFailCountResponse(
    @SerializedName("master_fail_cnt")
    var masterFailCount: String?
)
