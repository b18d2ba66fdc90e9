/*
 * Request body with four fields and no defaults, so callers pass all four. revokedCd is the only
 * non-nullable one.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqPK19Master002(
    @SerializedName("user_code")
    var userCode: String?,
    @SerializedName("revoked_cd")
    var revokedCd: String,
    @SerializedName("enc_master_sp")
    var encMasterSp: String?,
    @SerializedName("revoked_reason")
    var revokedReason: String?
)
