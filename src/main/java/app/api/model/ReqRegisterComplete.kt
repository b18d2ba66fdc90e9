/*
 * Gson request body for completing registration, sent under the JSON keys in its annotations. Only
 * userCode is a constructor parameter, so the generated equals, hashCode and copy look at userCode
 * alone. Every other property is set by assignment after construction and otherwise keeps its
 * default.
 */
package app.api.model

import android.os.Build
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReqRegisterComplete(
	@field:SerializedName("user_code")
	val userCode: String?
) {

	@SerializedName("terms_hist_list")
	var termsHistList: List<TermsHist>? = null

	@SerializedName("enc_push_token")
	var encPushToken: String? = null

	/**
	 * The String properties that default to "" are sent as empty strings until assigned, while the
	 * nullable ones stay null and, under Gson's default settings, are left out of the JSON.
	 */
	@SerializedName("bioinfo_use_yn")
	var bioinfoUseYn: String = ""

	@SerializedName("enc_master_sp")
	var encMasterSp: String = ""

	@SerializedName("enc_master_key")
	var encMasterKey: String = ""

	@SerializedName("enc_ubifill_key")
	var encUbifillKey: String = ""

	@SerializedName("enc_partner_key")
	var encPartnerKey: String = ""

	@SerializedName("enc_backup_sp")
	var encBackupSp: String = ""

	@SerializedName("enc_restore_key")
	var encRestoreKey: String = ""

	/**
	 * A val with a fixed default, so every instance sends "1".
	 */
	@SerializedName("phone_type")
	val phoneType: String = "1"

	@SerializedName("nation_code")
	var nationCode: String = ""

	@SerializedName("language_code")
	var languageCode: String = ""

	/**
	 * Read once when the object is built; on API level 33, for example, this sends "33".
	 */
	@SerializedName("os_version")
	val osVersion: String = Build.VERSION.SDK_INT.toString()

	@SerializedName("model_no")
	val modelNo: String = Build.MODEL

	@SerializedName("first_name")
	var firstName: String = ""

	@SerializedName("last_name")
	var lastName: String = ""

	@SerializedName("enc_backup_data")
	var encBackupData: String = ""

	@SerializedName("enc_bio_public_key")
	var encBioPublicKey: String? = null

	@SerializedName("enc_bio_key")
	var encBioKey: String? = null

	@SerializedName("enc_bio_push_key")
	var encBioPushKey: String? = null

	@SerializedName("enc_backup_pw")
	var encBackupPw: String = ""

	/**
	 * One terms-agreement record for termsHistList, where agreeYn is the only field that may be
	 * null.
	 */
	data class TermsHist(
		@SerializedName("seq")
		val seq: String,
		@SerializedName("comm_cd")
		val commCd: String,
		@SerializedName("agree_yn")
		val agreeYn: String?,
	) : Serializable {
		override fun toString(): String {
			return "TermsHist(seq=$seq, comm_cd=$commCd, agree_yn=$agreeYn)"
		}
	}

	/**
	 * Prints only userCode, so the keys, names and backup values stay out of any log that uses
	 * toString.
	 */
	override fun toString(): String {
		return "ReqRegisterComplete(userCode=$userCode)"
	}
}
