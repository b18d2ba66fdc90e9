/*
 * Gson response model holding a result token, a fail count kept as text, and an access token, all
 * nullable and null by default.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResPK11Master003(
	@SerializedName("enc_result_token")
	var encResultToken: String? = null,

	@SerializedName("master_fail_cnt")
	var masterFailCnt: String? = null,

	@SerializedName("enc_access_token")
	var encAccessToken: String? = null,
) {
	/**
	 * Labels masterFailCnt as masterFailCount.
	 */
	override fun toString(): String {
		return "ResPK11Master003(encResultToken=$encResultToken, masterFailCount=$masterFailCnt, encAccessToken=$encAccessToken)"
	}
}
