/*
 * Receives the PK9MASTER002 response from Gson: encrypted master key, device ID, result token and
 * access token, plus an encryption type and two counters. Every field is a nullable String that
 * stays null when its key is absent. No decryption or number parsing happens here, so failCount
 * and restoreLockCnt must be parsed by whoever reads them. The explicit empty constructor gives
 * Gson and Java serialization a no-argument constructor.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * PK9MASTER002 : PK9 응답
 */
class ResPk9Master002() : Serializable {
    /**
     * 마스터 키 (암호화)
     */
    @SerializedName("enc_master_key")
    @JvmField
    var encMasterKey: String? = null

    /**
     * 기기 ID (암호화)
     */
    @SerializedName("enc_device_id")
    @JvmField
    var encDeviceId: String? = null

    /**
     * 암호화 유형
     */
    @SerializedName("enc_used_type")
    @JvmField
    var encUsedType: String? = null

    /**
     * 결과 토큰 (암호화)
     */
    @SerializedName("enc_result_token")
    @JvmField
    var encResultToken: String? = null

    /**
     * Access Token (암호화)
     */
    @SerializedName("enc_access_token")
    @JvmField
    var encAccessToken: String? = null

    /**
     * 실패 횟수
     */
    @JvmField
    @SerializedName("fail_count")
    var failCount: String? = null

    /**
     * 복원 잠금 횟수
     */
    @JvmField
    @SerializedName("restore_lock_cnt")
    var restoreLockCnt: String? = null

    /**
     * Compares all seven fields; two responses are equal only if every encrypted value matches as
     * a String.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResPk9Master002) return false

        if (encMasterKey != other.encMasterKey) return false
        if (encDeviceId != other.encDeviceId) return false
        if (encUsedType != other.encUsedType) return false
        if (encResultToken != other.encResultToken) return false
        if (encAccessToken != other.encAccessToken) return false
        if (failCount != other.failCount) return false
        return restoreLockCnt == other.restoreLockCnt
    }

    override fun hashCode(): Int {
        // Spells out the null case as ?: 0; an instance with all fields null hashes to 0.
        var result = encMasterKey?.hashCode() ?: 0
        result = 31 * result + (encDeviceId?.hashCode() ?: 0)
        result = 31 * result + (encUsedType?.hashCode() ?: 0)
        result = 31 * result + (encResultToken?.hashCode() ?: 0)
        result = 31 * result + (encAccessToken?.hashCode() ?: 0)
        result = 31 * result + (failCount?.hashCode() ?: 0)
        result = 31 * result + (restoreLockCnt?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field verbatim, including the encrypted key and token values.
     */
    override fun toString(): String {
        return "ResPK9Master002(encMasterKey=$encMasterKey, encDeviceId=$encDeviceId, " +
                "encUsedType=$encUsedType, encResultToken=$encResultToken, " +
                "encAccessToken=$encAccessToken, failCount=$failCount, restoreLockCnt=$restoreLockCnt)"
    }
}
