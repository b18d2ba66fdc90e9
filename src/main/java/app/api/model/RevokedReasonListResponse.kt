/*
 * Lists revoked reasons parsed by Gson, each with a code, nation name and reason text. The outer
 * list and every field default to null when their keys are missing.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RevokedReasonListResponse(
    @SerializedName("revokedReasonList")
    var revokedReasonList: List<RevokedReason>? = null
) : Serializable {
    data class RevokedReason(
        @SerializedName("revoked_cd")
        var revokedCd: String? = null,
        @SerializedName("nation_name")
        var nationName: String? = null,
        @SerializedName("revoked_reason")
        var revokedReason: String? = null
    )
}
