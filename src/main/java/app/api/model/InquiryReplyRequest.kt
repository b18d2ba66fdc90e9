/*
 * Carries an inquiry reply for submitInstInquiryReply, which posts it to
 * /api/inquiry/instInquiryReplyApp. Each property is written under the JSON key in its
 * @SerializedName. Images come in three numbered slots, and each slot has four keys: img_path,
 * thumb_path, img_full_path and thumb_full_path.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * The constructor takes sixteen parameters with no defaults, so every argument must be given.
 * Fourteen of them are nullable Strings, so pass them by name to keep slots from being swapped
 * unnoticed. Only boardSeq and reContent reject null.
 */
data class InquiryReplyRequest (
    @SerializedName("board_seq")
    var boardSeq: String,

    @SerializedName("cus_cd")
    var cusCd: String?,

    @SerializedName("re_content")
    var reContent: String,

    @SerializedName("reg_dt")
    var regDt: String?,

    @SerializedName("img_path_1")
    val imgPath1: String?,

    @SerializedName("img_path_2")
    val imgPath2: String?,

    @SerializedName("img_path_3")
    val imgPath3: String?,

    @SerializedName("thumb_path_1")
    val thumbPath1: String?,

    @SerializedName("thumb_path_2")
    val thumbPath2: String?,

    @SerializedName("thumb_path_3")
    val thumbPath3: String?,

    @SerializedName("img_full_path_1")
    val imgFullPath1: String?,

    @SerializedName("img_full_path_2")
    val imgFullPath2: String?,

    @SerializedName("img_full_path_3")
    val imgFullPath3: String?,

    @SerializedName("thumb_full_path_1")
    val thumbFullPath1: String?,

    @SerializedName("thumb_full_path_2")
    val thumbFullPath2: String?,

    @SerializedName("thumb_full_path_3")
    val thumbFullPath3: String?
) {
    /**
     * Labels the object ReqInstInquiryReplyApp and writes names such as img_path1, which differ
     * from JSON keys such as img_path_1.
     */
    override fun toString(): String =
        "ReqInstInquiryReplyApp(board_seq=$boardSeq, cus_cd=$cusCd, re_content=$reContent, reg_dt=$regDt, " +
            "img_path1=$imgPath1, img_path2=$imgPath2, img_path3=$imgPath3, " +
            "thumb_path1=$thumbPath1, thumb_path2=$thumbPath2, thumb_path3=$thumbPath3, " +
            "img_full_path1=$imgFullPath1, img_full_path2=$imgFullPath2, img_full_path3=$imgFullPath3, " +
            "thumb_full_path1=$thumbFullPath1, thumb_full_path2=$thumbFullPath2, thumb_full_path3=$thumbFullPath3)"
}
