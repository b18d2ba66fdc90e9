/*
 * Gson fills these three encrypted strings from JSON by their snake_case keys, and any key that is
 * absent stays null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class BackupKeyResponse(
    @SerializedName("enc_req_token")
    var encReqToken: String?,
    @SerializedName("enc_backup_data")
    var encBackupData: String?,
    @SerializedName("enc_master_key")
    var encMasterKey: String?
)
