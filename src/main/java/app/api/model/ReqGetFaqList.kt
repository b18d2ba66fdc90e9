package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * FAQ 조회
 */
data class ReqGetFaqList(

	@SerializedName("page_index")
	var pageIndex: String,

	@SerializedName("record_count_per_page")
	var recordCountPerPage: String?,

	@SerializedName("board_cate_cd")
	var boardCateCd: String?
)
