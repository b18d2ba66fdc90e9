package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Dates are Long and read 0 when missing or null; counts are nullable strings.
 */
data class ActivityInfoResponse (
    @SerializedName("ptn_auth_cnt")
    var ptnAuthCnt: String?, //파트너 인증 건수
    @SerializedName("ptn_cnt")
    var ptnCnt: String?, //참여가능 파트너 건수
    @SerializedName("restore_key_issue_dt")
    var restoreKeyIssueDt: Long, //복구키 발급 일자
    @SerializedName("noti_cnt")
    var notiCnt: String?, //읽지 않은  알림수
    @SerializedName("pwd_upd_dt")
    var pwdUpdDt: Long
) : Serializable
