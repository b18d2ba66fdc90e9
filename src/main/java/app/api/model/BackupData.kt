package app.api.model

import app.data.info.PartnerInfo
import app.restore.UserProfile
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON keys differ from property names: selsarenKey maps to vendorKey, and the CT keys map to Ct.
 * Keep the serialized names when renaming.
 */
data class BackupData(
    // 고객코드
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("masterCT")
    val masterCt: String,
    @SerializedName("backupCT")
    val backupCt: String,
    @SerializedName("ubifillCT")
    val ubifillCt: String,
    @SerializedName("partners")
    val partners: List<PartnerInfo>?,
    @SerializedName("selsarenKey")
    val vendorKey: String,
    @SerializedName("restoreKey")
    val restoreKey: String,
    @SerializedName("ubifill")
    val ubifill: UserProfile?
) : Serializable {
    /**
     * Returns a changed copy; this instance keeps its old backupCt.
     */
    fun withBackupCt(newBackupCt: String): BackupData = this.copy(backupCt = newBackupCt)

    /**
     * The label reads PBackupData, not the class name.
     */
    override fun toString(): String {
        return "PBackupData(userCode='$userCode', vendorKey='$vendorKey', masterCT='$masterCt', backupCT='$backupCt', ubifillCT='$ubifillCt', restoreKey='$restoreKey', partners=$partners, ubifill=$ubifill)"
    }
}
