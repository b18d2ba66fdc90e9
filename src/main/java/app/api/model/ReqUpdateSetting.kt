/*
 * Gson request body for changing the push_mrk_yn setting.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 설정 정보 변경
 */
data class ReqUpdateSetting(
		@SerializedName("push_mrk_yn")
		val pushMrkYn: String?
) {
	/**
	 * Labels the value with its JSON key instead of the property name.
	 */
	override fun toString(): String {
		return "ReqUpdateSetting(push_mrk_yn=$pushMrkYn)"
	}
}
