/*
 * Builds the paging request for the replies to one inquiry; pageIndex and boardSeq are required,
 * while the page size may be null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class InquiryReplyListRequest(
        @SerializedName("page_index") var pageIndex: String,
        @SerializedName("record_count_per_page") var recordCountPerPage: String?,
        @SerializedName("board_seq") var boardSeq: String
) {

    override fun toString(): String =
            "ReqInquiryListReplyApp(pageIndex=$pageIndex, recordCountPerPage=$recordCountPerPage, boardSeq=$boardSeq)"
}
