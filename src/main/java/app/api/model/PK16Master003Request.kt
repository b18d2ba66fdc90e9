/*
 * Sends a first name, a last name and a nullable backup data string, and does not extend
 * BaseRequest.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class PK16Master003Request(
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("enc_backup_data")
    val encBackupData: String?
)
