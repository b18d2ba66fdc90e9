/*
 * Settings record whose properties mirror their JSON keys. All four, dates included, are nullable
 * strings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResGetSettingList(
    @SerializedName ("cus_cd")
    var cus_cd: String?,
    @SerializedName("push_mrk_yn")
    var push_mrk_yn: String?,
    @SerializedName("reg_dt")
    var reg_dt : String?,
    @SerializedName("upd_dt")
    var upd_dt : String?
)
