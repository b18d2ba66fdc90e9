/*
 * Builds the request body for PK11MASTER001, sending bioEnableType together with an encUsedType
 * value. When the caller omits encUsedType, its default is computed anew on each construction by
 * passing App.getInstance().getEncUsedTypeBase() and "1" to TextHelpers.aesEncrypt.
 */
package app.api.model

import app.text.TextHelpers
import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

/**
 * 생체인증 여부 상태
 * PK11MASTER001 요청
 */
class ReqPk11Master001(
    @SerializedName("enc_used_type")
    var encUsedType: String = TextHelpers.aesEncrypt(App.getInstance().getEncUsedTypeBase(), "1"),
    @SerializedName("bio_enable_type")
    var bioEnableType: String?
) : BaseRequest() {
    /**
     * Compares only the two properties declared here; any state inherited from BaseRequest plays
     * no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReqPk11Master001) return false

        if (encUsedType != other.encUsedType) return false
        if (bioEnableType != other.bioEnableType) return false

        return true
    }

    override fun hashCode(): Int {
        // encUsedType is non-null, so its hash is taken directly; a null bioEnableType adds 0.
        var result = encUsedType.hashCode()
        result = 31 * result + (bioEnableType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReqPK11Master001(encUsedType=$encUsedType, bioEnableYype=$bioEnableType)"
    }
}
