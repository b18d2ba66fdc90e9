/*
 * Gson-serialized inquiry paging request; the page index is required, records per page may be
 * null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class InquiryListRequest(
    @SerializedName("page_index")
    var pageIndex: String, //페이지번호
    @SerializedName("record_count_per_page")
    var recordCountPerPage: String? // 페이지 건수
)
