package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 파트너 인증 정보를 요청하기 위한 데이터 클래스입니다.
 *
 * @property pageIndex 조회할 페이지 번호
 * @property dateDuration 조회할 날짜 범위
 * @property cusCd 고객 코드
 * @property recordCountPerPage 한 페이지당 조회할 레코드 개수
 */
data class PartnerAuthInfoRequest(
    @SerializedName("page_index")
    var pageIndex: String,
    @SerializedName("date_duration")
    var dateDuration: String,
    @SerializedName("cus_cd")
    var cusCd: String?,
    @SerializedName("record_count_per_page")
    var recordCountPerPage: String
)
