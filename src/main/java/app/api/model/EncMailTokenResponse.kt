package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 암호화된 메일 토큰을 포함하는 데이터 클래스입니다.
 *
 * @property encMailToken 서버로부터 반환된 암호화된 메일 토큰
 *
 */
data class EncMailTokenResponse(
    @SerializedName("enc_mail_token")
    var encMailToken: String?
)
