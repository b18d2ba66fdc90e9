/*
 * enc_used_type defaults to the app's used-type prefix followed by "1", read when the request is
 * built.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

data class PK14Master001Request(
    @SerializedName("enc_used_type")
    var encUsedType: String = "${App.getInstance().getUsedTypePrefix()}1"
) : BaseRequest()
