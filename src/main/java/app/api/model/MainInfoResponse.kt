/*
 * Gson response model for a main-screen payload: two lists of the same Banner type (banner and
 * banner_sash), categories, image and text pop-ups, and the myalert flags, which reuse
 * MyAlertListResponse.MyAlertYn. Every field at every level is nullable, so a key absent from the
 * JSON yields null rather than an empty list. Category, PopImage and PopText implement
 * java.io.Serializable; Banner does not, so only those three can go where a Serializable is
 * required.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * banners and bannerSash hold the same Banner type under different keys, so one item class serves
 * both lists.
 */
data class MainInfoResponse(
    @SerializedName(value = "banner")
    var banners: List<Banner>?,
    @SerializedName(value = "banner_sash")
    var bannerSash: List<Banner>?,
    @SerializedName(value = "category")
    var categories: List<Category>?,
    @SerializedName(value = "pop_image")
    var popImages: List<PopImage>?,
    @SerializedName(value = "pop_text")
    var popTexts: List<PopText>?,
    @SerializedName(value = "myalert")
    var myAlert: MyAlertListResponse.MyAlertYn?
) {
    /**
     * Every Banner value arrives as a string, including bnrSeq and bnrUrlType, so callers compare
     * or parse them as text.
     */
    data class Banner(
        @SerializedName(value = "bnr_url")
        var bnrUrl: String?,
        @SerializedName(value = "bnr_title")
        var bnrTitle: String?,
        @SerializedName(value = "bnr_seq")
        var bnrSeq: String?,
        @SerializedName(value = "bnr_img_full_path")
        var bnrImgFullPath: String?,
        @SerializedName(value = "bnr_url_type")
        var bnrUrlType: String?
    )

    /**
     * cateNo and partnerCount come from the server as strings, and color is kept as the text
     * received. iconFullPath and iconWebFullPath are read from separate keys, and nothing here
     * links them.
     */
    data class Category(
        @SerializedName(value = "name")
        var name: String?,
        @SerializedName(value = "desc")
        var desc: String?,
        @SerializedName(value = "color")
        var color: String?,
        @SerializedName(value = "icon_full_path")
        var iconFullPath: String?,
        @SerializedName(value = "icon_web_full_path")
        var iconWebFullPath: String?,
        @SerializedName(value = "cate_no")
        var cateNo: String?,
        @SerializedName(value = "partner_count")
        var partnerCount: String?
    ) : Serializable

    /**
     * PopImage and PopText declare fourteen fields each with identical keys except the first,
     * board_seq here and seq there. startDt and endDt stay raw strings, and no date parsing
     * happens in this class.
     */
    data class PopImage(
        @SerializedName(value = "board_seq")
        var boardSeq: String?,
        @SerializedName(value = "title")
        var title: String?,
        @SerializedName(value = "start_dt")
        var startDt: String?,
        @SerializedName(value = "end_dt")
        var endDt: String?,
        @SerializedName(value = "stat")
        var stat: String?,
        @SerializedName(value = "pop_type")
        var popType: String?,
        @SerializedName(value = "pop_order")
        var popOrder: String?,
        @SerializedName(value = "content")
        var content: String?,
        @SerializedName(value = "content_type")
        var contentType: String?,
        @SerializedName(value = "pop_img_full_path")
        var popImgFullPath: String?,
        @SerializedName(value = "pop_img_path")
        var popImgPath: String?,
        @SerializedName(value = "pop_url_type")
        var popUrlType: String?,
        @SerializedName(value = "pop_url")
        var popUrl: String?,
        @SerializedName(value = "aws_df_domain")
        var awsDfDomain: String?
    ) : Serializable

    /**
     * PopText carries the same keys as PopImage apart from seq. They remain separate types, so
     * code written for one does not accept the other.
     */
    data class PopText(
        @SerializedName(value = "seq")
        var seq: String?,
        @SerializedName(value = "title")
        var title: String?,
        @SerializedName(value = "start_dt")
        var startDt: String?,
        @SerializedName(value = "end_dt")
        var endDt: String?,
        @SerializedName(value = "stat")
        var stat: String?,
        @SerializedName(value = "pop_type")
        var popType: String?,
        @SerializedName(value = "pop_order")
        var popOrder: String?,
        @SerializedName(value = "content")
        var content: String?,
        @SerializedName(value = "content_type")
        var contentType: String?,
        @SerializedName(value = "pop_img_full_path")
        var popImgFullPath: String?,
        @SerializedName(value = "pop_img_path")
        var popImgPath: String?,
        @SerializedName(value = "pop_url_type")
        var popUrlType: String?,
        @SerializedName(value = "pop_url")
        var popUrl: String?,
        @SerializedName(value = "aws_df_domain")
        var awsDfDomain: String?
    ) : Serializable
}
