package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 서버로부터 인증 키를 받기 위한 응답 데이터 클래스입니다.
 *
 * @property ubifillKey 암호화된 Ubifill 키
 * @property encResultToken 암호화된 결과 토큰
 * @property masterFailCount 마스터 키 실패 회수
 * @property encAccessToken 암호화된 액세스토큰
 */
data class AuthKeysResponse(
    @SerializedName("enc_ubifill_key")
    var ubifillKey: String?,    // ubifill복호화 키
    @SerializedName("enc_result_token")
    var encResultToken: String?,
    @SerializedName("master_fail_cnt")
    var masterFailCount: String?,
    @SerializedName("enc_access_token")
    var encAccessToken: String?
)
