/*
 * Gson request body that registers partner data for a user, made up of a required client id and
 * result token plus optional partner, ubifill and backup values.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqRegisterPartnerInfo(
	@SerializedName("user_code")
	var userCode: String?,
	@SerializedName("client_id")
	var clientId: String,
	@SerializedName("partner_sp")
	var partnerSp: String?,
	@SerializedName("result_token")
	var resultToken: String,
	@SerializedName("ubifill")
	var ubifill: String?,
	@SerializedName("enc_backup_data")
	var encBackupData: String?
) {
	/**
	 * Lists all six constructor properties, each under its Kotlin name.
	 */
	override fun toString(): String {
		return "ReqRgisterPartnerInfo(userCode=$userCode, clientId=$clientId, partnerSp=$partnerSp, resultToken=$resultToken, ubifill=$ubifill, encBackupData=$encBackupData)"
	}
}
