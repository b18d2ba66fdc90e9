/*
 * Gson response model in which every field is a nullable String that defaults to null, so any key
 * missing from the JSON stays null. masterFailCnt arrives as text and must be parsed before it is
 * used as a number.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResPK11Master002(
	@SerializedName("enc_partner_key")
	var encPartnerKey: String? = null,

	@SerializedName("enc_ubi_fill_key")
	var encUbiFillKey: String? = null,

	@SerializedName("master_fail_cnt")
	var masterFailCnt: String? = null,

	@SerializedName("enc_access_token")
	var encAccessToken: String? = null,
) {
	/**
	 * Labels masterFailCnt as masterFailCount.
	 */
	override fun toString(): String {
		return "ResPK11Master002(encPartnerKey=$encPartnerKey, encUbiFillKey=$encUbiFillKey, masterFailCount=$masterFailCnt, encAccessToken=$encAccessToken)"
	}
}
