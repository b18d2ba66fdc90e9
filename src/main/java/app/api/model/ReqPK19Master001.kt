/*
 * Request body whose only field defaults to the App instance's used-type prefix with "1" appended.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

data class ReqPK19Master001(
    @SerializedName("enc_used_type")
    var encUsedType: String = "${App.getInstance().getUsedTypePrefix()}1"
) : BaseRequest()
