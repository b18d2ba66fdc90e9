/*
 * Models one page of FAQ entries read from JSON, with paging fields on the outer type and each
 * entry as a nested FaqItem.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FaqListResponse(
        @SerializedName("last_page") var lastPage: String?,
        @SerializedName("cnt") var cnt: String?,
        @SerializedName("list") var list: List<FaqItem>?
) {

    override fun toString(): String = "ResGetFaqList(LastPage=$lastPage, Cnt=$cnt, list=$list)"

    /**
     * FaqItem is Serializable so a single entry can be handed on by itself, and regDt is a
     * non-null Long.
     */
    data class FaqItem(
            @SerializedName("board_seq") var boardSeq: String?,
            @SerializedName("title") var title: String?,
            @SerializedName("content") var content: String?,
            @SerializedName("reg_dt") var regDt: Long,
            @SerializedName("cate_nm") var cateNm: String?,
            @SerializedName("stat") var stat: String?
    ) : Serializable {

        override fun toString(): String =
                "FaqList(board_seq=$boardSeq, title=$title, content=$content, reg_dt=$regDt, cate_nm=$cateNm, stat=$stat)"
    }
}
