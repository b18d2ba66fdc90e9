package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 파트너 정보를 요청하기 위한 데이터 클래스입니다.
 *
 * @property cateNo 카테고리 번호
 * @property cusCd 고객 코드
 * @property pageIndex 조회할 페이지 번호
 * @property recordCountPerPage 한 페이지당 조회할 레코드 개수
 * @property filter 필터 조건
 * @property sort 정렬 조건
 */
data class PartnerInfoRequest(
    @SerializedName("cate_no")
    var cateNo: String,
    @SerializedName("cus_cd")
    var cusCd: String?,
    @SerializedName("page_index")
    var pageIndex: String,
    @SerializedName("record_count_per_page")
    var recordCountPerPage: String,
    @SerializedName("filter")
    var filter: String,
    @SerializedName("sort")
    var sort: String

)
