/*
 * Gson request body for restoring push data. It carries the user code, OS type, backup password,
 * the old and new backup values, language, OS version and model number. The push token, restore
 * type and backup data are optional. The caller supplies the OS version and model number here, so
 * they are not read from Build.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ReqRestorePush(

	@SerializedName("user_code")
	var userCode: String,

	@SerializedName("os_type")
	val osType: String,

	@SerializedName("enc_backup_pw")
	var encBackupPw: String,

	@SerializedName("enc_old_backup_sp")
	var encOldBackupSp: String,

	@SerializedName("enc_new_backup_sp")
	var encNewBackupSp: String,

	@SerializedName("enc_push_token")
	var encPushToken: String?,

	@SerializedName("language_code")
	var languageCode: String,

	@SerializedName("restore_type")
	var restoreType: String?,

	@SerializedName("os_version")
	var osVersion: String,

	@SerializedName("model_no")
	var modelNo: String,

	@SerializedName("enc_backup_data")
	var encBackupData: String?
)
