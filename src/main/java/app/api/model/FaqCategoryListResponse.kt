/*
 * Gson-mapped paged list of FAQ categories, each a code and name pair.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FaqCategoryListResponse(
    @SerializedName("last_page")
    var LastPage: String?,
    @SerializedName("cnt")
    var Cnt: String?,
    @SerializedName("list")
    var list: List<CateList>?
) {
    /**
     * Serializable for Java serialization; only board_cate_cd has a default (null) for Kotlin
     * construction.
     */
    data class CateList(
        @SerializedName("board_cate_cd")
        val board_cate_cd: String? = null, //자주묻는 질문 분류 코드
        @SerializedName("name")
        val name: String? //자주묻는 질문 분류 명

    ) : Serializable
}
