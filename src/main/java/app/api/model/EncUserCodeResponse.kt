package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 암호화된 사용자 코드를 담는 응답 데이터 클래스입니다.
 *
 * @property encUserCode 암호화된 사용자 코드
 */
data class EncUserCodeResponse(
    @SerializedName("enc_user_code")
    var encUserCode: String?
)
