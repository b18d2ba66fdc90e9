/*
 * Request whose enc_used_type is App.getInstance().getUsedTypePrefix() plus "1", computed at
 * construction. user_code and os_type come from BaseRequest.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

/**
 * As a data class, its equals, hashCode and toString cover only encUsedType, not the inherited
 * userCode and osType.
 */
data class PasskeyMasterRequest (
    @SerializedName(value = "enc_used_type")
    var encUsedType: String = App.getInstance().getUsedTypePrefix() + "1"
) : BaseRequest()
