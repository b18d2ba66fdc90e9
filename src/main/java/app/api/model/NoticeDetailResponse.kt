/*
 * Holds one notice parsed by Gson, also used as each element of a notice list. The three dates are
 * Long values that default to 0, and the text fields default to null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class NoticeDetailResponse(
    @SerializedName("board_seq")
    var boardSeq: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("start_dt")
    var startDt: Long = 0,
    @SerializedName("end_dt")
    var endDt: Long = 0,
    @SerializedName("reg_dt")
    var regDt: Long = 0,
    @SerializedName("stat")
    var stat: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("reg_id")
    var regId: String? = null
)
