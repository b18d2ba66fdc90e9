/*
 * Holds one partner entry for the home screen as Gson reads it from JSON, each property bound to a
 * snake_case key by @SerializedName. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor; a key missing from the JSON leaves its property at 0 for
 * the Int and Long fields or null for the Strings. The "_yn" flags stay Strings and are not turned
 * into booleans here. Note the bindings andUrl to "and_uri" and iosUrl to "ios_uri": renaming a
 * property is harmless, but editing a @SerializedName value changes which key is read.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 홈 회원사
 */
data class HomePartner (
    @SerializedName("seq")
    var seq: Int = 0,
    @SerializedName("brand_name")
    var brandName: String? = null,
    @SerializedName("list_img_full_path")
    var listImgFullPath: String? = null,
    @SerializedName("list_img_path")
    var listImgPath: String? = null,
    @SerializedName("detail_used_yn")
    var detailUsedYn: String? = null,
    @SerializedName("detail_font_color")
    var detailFontColor: String? = null,
    @SerializedName("benefit_dt_type")
    var benefitDtType: String? = null,
    @SerializedName("benefit_start_dt")
    var benefitStartDt: Long = 0,
    @SerializedName("benefit_end_dt")
    var benefitEndDt: Long = 0,
    @SerializedName("benefit_title")
    var benefitTitle: String? = null,
    @SerializedName("benefit_intro")
    var benefitIntro: String? = null,
    @SerializedName("benefit_list")
    var benefitList: String? = null,
    @SerializedName("benefit_memo")
    var benefitMemo: String? = null,
    @SerializedName("service_type")
    var serviceType: Int = 0,
    @SerializedName("web_site_url")
    var webSiteUrl: String? = null,
    @SerializedName("and_uri")
    var andUrl: String? = null,
    @SerializedName("and_down_url")
    var andDownUrl: String? = null,
    @SerializedName("ios_uri")
    var iosUrl: String? = null,
    @SerializedName("ios_down_url")
    var iosDownUrl: String? = null,
    @SerializedName("ios_scheme")
    var iosScheme: String? = null,
    @SerializedName("ptn_no")
    var ptnNo: Int = 0,
    @SerializedName("shortcut_used_yn")
    var shortcutUsedYn: String? = null,
    @SerializedName("shortcut_name")
    var shortcutName: String? = null,
    @SerializedName("mobile_first_yn")
    var mobileFirstYn: String? = null
) {
    // Replaces the data-class toString, while equals, hashCode and copy are still generated from
    // all constructor properties. A property added to the constructor therefore appears in
    // equality at once but shows up in this text only if it is also added here.
    override fun toString(): String {
        // The label printed is "HomePartnerVO", not the class name, so log searches should use
        // that prefix.
        return "HomePartnerVO(seq=$seq, brandName=$brandName, listImgFullPath=$listImgFullPath, " +
                "listImgPath=$listImgPath, detailUsedYn=$detailUsedYn, detailFontColor=$detailFontColor, " +
                "benefitDtType=$benefitDtType, benefitStartDt=$benefitStartDt, benefitEndDt=$benefitEndDt, " +
                "benefitTitle=$benefitTitle, benefitIntro=$benefitIntro, benefitList=$benefitList, " +
                "benefitMemo=$benefitMemo, serviceType=$serviceType, webSiteUrl=$webSiteUrl, " +
                "andUrl=$andUrl, andDownUrl=$andDownUrl, iosUrl=$iosUrl, iosDownUrl=$iosDownUrl, " +
                "iosScheme=$iosScheme, ptnNo=$ptnNo, shortcutUsedYn=$shortcutUsedYn, " +
                "shortcutName=$shortcutName, mobileFirstYn=$mobileFirstYn)"
    }
}
