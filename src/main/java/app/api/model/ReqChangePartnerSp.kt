/*
 * Request body with a client_id and old and new partner strings. Only client_id is non-null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqChangePartnerSp(
    @SerializedName("client_id")
    var client_id:String,
    @SerializedName("enc_old_partner_sp")
    val encOldPartnerSp: String?,
    @SerializedName("enc_new_partner_sp")
    var encNewPartnerSp: String?
)
