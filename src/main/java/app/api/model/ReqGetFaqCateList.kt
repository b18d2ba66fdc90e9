package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * FAQ 카테고리 조회
 */
data class ReqGetFaqCateList(

	@SerializedName("page_index")
	var pageIndex: String?,

	@SerializedName("record_count_per_page")
	var recordCountPerPage: String?
)
