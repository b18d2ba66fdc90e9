package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 언어별 공지사항 조회
 */
data class ReqGetNoticeListByLang(

	@SerializedName("page_index")
	var pageIndex: String,

	@SerializedName("record_count_per_page")
	var recordCountPerPage: String?
)
