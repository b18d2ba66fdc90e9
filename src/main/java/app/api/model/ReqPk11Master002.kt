package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * PK11MASTER002 : PK11 동기화 요청
 */
data class ReqPk11Master002(
    @SerializedName("user_code")
    var userCode: String?,                  // 회원 고유 식별코드
    @SerializedName("bio_enable_type")
    var bioEnableType: String?,             // 생체인증 사용 여부
    @SerializedName("enc_master_sp")
    var encMasterSp: String?,               // 마스터 SP (암호화)
    @SerializedName("enc_bio_public_key")
    var encBioPublicKey: String?,           // BIO Public-Key 정보
    @SerializedName("enc_bio_push_key")
    var encBioPushKey: String?,             // BIO Push-Key 정보
    @SerializedName("enc_bio_key")
    var encBioKey: String?                  // BIO 키 정보
) {
    /**
     * As a data class, its equals, hashCode and copy come from all six constructor properties, and
     * only the text form is overridden. The properties are var, so changing one alters the hash.
     */
    override fun toString(): String {
        return "ReqPK11Master002(userCode=$userCode, bioEnableYype=$bioEnableType, encMasterSp=$encMasterSp, " +
                "encBioPublicKey=$encBioPublicKey, encBioPushKey=$encBioPushKey, encBioKey=$encBioKey)"
    }
}
