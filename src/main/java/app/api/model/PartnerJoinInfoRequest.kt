package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 파트너 가입 정보를 요청하기 위한 데이터 클래스입니다.
 *
 * @property cateNo 조회할 페이지 번호
 * @property recordCountPerPage 한 페이지당 조회할 레코드 개수
 * @property order 정렬 순서
 */
data class PartnerJoinInfoRequest(
    @SerializedName("page_index")
    var cateNo: String,
    @SerializedName("record_count_per_page")
    var recordCountPerPage: String,
    @SerializedName("order")
    var order: String
) {
    /** The country code the list is narrowed to (App.CountryCode's name), or "all". */
    @SerializedName("country")
    var country: String? = null
}
