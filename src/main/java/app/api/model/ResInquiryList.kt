/*
 * Maps the 1:1 inquiry list response that Gson reads: paging data plus a list of reply items. The
 * outer class and ReplyItem each have a no-argument constructor with field initializers, so a
 * missing key leaves its field null, or 0 for regDt. Equality on the outer class compares the list
 * with List.equals, which in turn uses ReplyItem.equals, so both equals methods and their
 * hashCodes must be kept in step whenever a field is added.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 1:1 문의 | 응답
 */
class ResInquiryList {

    /**
     * 마지막 페이지
     */
    @SerializedName("last_page")
    @JvmField
    var lastPage: String? = null

    /**
     * 전체 게시물 수
     */
    @SerializedName("cnt")
    @JvmField
    var count: String? = null

    /**
     * Read from the JSON key "list"; both the list and its elements may be null.
     */
    @SerializedName("list")
    @JvmField
    var replyList: List<ReplyItem?>? = null

    /**
     * lastPage and count are compared as Strings, so "10" and "010" count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResInquiryList) return false

        if (lastPage != other.lastPage) return false
        if (count != other.count) return false
        return replyList == other.replyList
    }

    override fun hashCode(): Int {
        // The nullable hashCode extension gives 0 for any null field, so a response with all three
        // fields null hashes to 0.
        var result = lastPage.hashCode()
        result = 31 * result + (count.hashCode())
        result = 31 * result + (replyList.hashCode())
        return result
    }

    /**
     * The label printed is "ResGetInquiryListReplyApp", and the list prints through each
     * ReplyItem's toString.
     */
    override fun toString(): String {
        return "ResGetInquiryListReplyApp(LastPage=$lastPage, Cnt=$count, list=$replyList)"
    }

    /**
     * Implements Serializable, and every field is a String or a Long, so an item can go through
     * Java serialization on its own. The outer ResInquiryList does not implement Serializable.
     */
    class ReplyItem : Serializable {

        @SerializedName("re_seq")
        @JvmField
        var reSeq: String? = null

        @SerializedName("admin_id")
        @JvmField
        var adminId: String? = null

        @SerializedName("cus_cd")
        @JvmField
        var cusCd: String? = null

        @SerializedName("re_content")
        @JvmField
        var reContent: String? = null

        /**
         * Stays 0 when "reg_dt" is absent from the JSON.
         */
        @SerializedName("reg_dt")
        @JvmField
        var regDt: Long = 0

        @SerializedName("img_path_1")
        @JvmField
        var imgPath1: String? = null

        @SerializedName("img_path_2")
        @JvmField
        var imgPath2: String? = null

        @SerializedName("img_path_3")
        @JvmField
        var imgPath3: String? = null

        @SerializedName("thumb_path_1")
        @JvmField
        var thumbPath1: String? = null

        @SerializedName("thumb_path_2")
        @JvmField
        var thumbPath2: String? = null

        @SerializedName("thumb_path_3")
        @JvmField
        var thumbPath3: String? = null

        @SerializedName("img_full_path_1")
        @JvmField
        var imgFullPath1: String? = null

        @SerializedName("img_full_path_2")
        @JvmField
        var imgFullPath2: String? = null

        @SerializedName("img_full_path_3")
        @JvmField
        var imgFullPath3: String? = null

        @SerializedName("thumb_full_path_1")
        @JvmField
        var thumbFullPath1: String? = null

        @SerializedName("thumb_full_path_2")
        @JvmField
        var thumbFullPath2: String? = null

        @SerializedName("thumb_full_path_3")
        @JvmField
        var thumbFullPath3: String? = null

        /**
         * Checks every field in the same order as hashCode, returning false at the first one that
         * differs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReplyItem) return false

            if (reSeq != other.reSeq) return false
            if (adminId != other.adminId) return false
            if (cusCd != other.cusCd) return false
            if (reContent != other.reContent) return false
            if (regDt != other.regDt) return false
            if (imgPath1 != other.imgPath1) return false
            if (imgPath2 != other.imgPath2) return false
            if (imgPath3 != other.imgPath3) return false
            if (thumbPath1 != other.thumbPath1) return false
            if (thumbPath2 != other.thumbPath2) return false
            if (thumbPath3 != other.thumbPath3) return false
            if (imgFullPath1 != other.imgFullPath1) return false
            if (imgFullPath2 != other.imgFullPath2) return false
            if (imgFullPath3 != other.imgFullPath3) return false
            if (thumbFullPath1 != other.thumbFullPath1) return false
            if (thumbFullPath2 != other.thumbFullPath2) return false
            return thumbFullPath3 == other.thumbFullPath3
        }

        /**
         * Folds each field in with the 31-multiplier pattern; null Strings add 0 and 0L.hashCode()
         * is 0, so an item with no keys set in the JSON hashes to 0.
         */
        override fun hashCode(): Int {
            var result = reSeq.hashCode()
            result = 31 * result + (adminId.hashCode())
            result = 31 * result + (cusCd.hashCode())
            result = 31 * result + (reContent.hashCode())
            result = 31 * result + (regDt.hashCode())
            result = 31 * result + (imgPath1.hashCode())
            result = 31 * result + (imgPath2.hashCode())
            result = 31 * result + (imgPath3.hashCode())
            result = 31 * result + (thumbPath1.hashCode())
            result = 31 * result + (thumbPath2.hashCode())
            result = 31 * result + (thumbPath3.hashCode())
            result = 31 * result + (imgFullPath1.hashCode())
            result = 31 * result + (imgFullPath2.hashCode())
            result = 31 * result + (imgFullPath3.hashCode())
            result = 31 * result + (thumbFullPath1.hashCode())
            result = 31 * result + (thumbFullPath2.hashCode())
            result = 31 * result + (thumbFullPath3.hashCode())
            return result
        }

        /**
         * Labels the output "ReplyList" and uses the JSON key names rather than the property
         * names.
         */
        override fun toString(): String {
            return "ReplyList(re_seq=$reSeq, admin_id=$adminId, cus_cd=$cusCd, " +
                    "re_content=$reContent, reg_dt=$regDt, img_path1=$imgPath1, " +
                    "img_path2=$imgPath2, img_path3=$imgPath3, thumb_path1=$thumbPath1, " +
                    "thumb_path2=$thumbPath2, thumb_path3=$thumbPath3, img_full_path1=$imgFullPath1, " +
                    "img_full_path2=$imgFullPath2, img_full_path3=$imgFullPath3, " +
                    "thumb_full_path1=$thumbFullPath1, thumb_full_path2=$thumbFullPath2, " +
                    "thumb_full_path3=$thumbFullPath3)"
        }
    }
}
