/*
 * Request body whose Kotlin properties Gson writes under snake_case JSON keys. Every field is a
 * nullable String, so even the partner list is sent as one string rather than a JSON array.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * encOldMasterSp is a val while the rest are var, so it alone cannot be reassigned after
 * construction.
 */
data class ReqChangeMasterSp(
    @SerializedName("user_code")
    var userCode: String?,
    @SerializedName("enc_old_master_sp")
    val encOldMasterSp: String?,
    @SerializedName("enc_new_master_sp")
    var encNewMasterSp: String?,
    @SerializedName("enc_master_key")
    var encMasterKey: String?,

    @SerializedName("enc_ubifill_key")
    var encUbifillKey: String?,
    @SerializedName("enc_partner_key")
    var encPartnerKey: String?,

    @SerializedName("enc_backup_sp")
    var encBackupSp: String?,
    @SerializedName("partner_li")
    var partnerList: String?,
    @SerializedName("enc_backup_data")
    var encBackupData: String?
)
