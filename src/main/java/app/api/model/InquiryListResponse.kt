/*
 * Gson reads one page of inquiries, where the last-page marker and the count both arrive as
 * strings and list may be null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 문의사항 조회
 */
data class InquiryListResponse(
    @SerializedName("last_page")
    var LastPage: String?,
    @SerializedName("cnt")
    var Cnt: String?,
    @SerializedName("list")
    var list: List<QuestionList>?
) {
    /**
     * Each entry is a short summary of a post, and reg_dt and upd_dt are primitive Longs that read
     * 0 when their keys are absent. Only the entry is Serializable, not the page that holds it.
     */
    data class QuestionList(
        @SerializedName("board_seq")
        var board_seq: String?,
        @SerializedName("user_code")
        var user_code: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("answer_stat")
        var answer_stat: String?,
        @SerializedName("reg_dt")
        var reg_dt: Long,
        @SerializedName("upd_dt")
        var upd_dt: Long,
        @SerializedName("type_code")
        var type_code: String?,
        @SerializedName("type_name")
        var type_name: String?
    ): Serializable
}
