/*
 * Carries one home section's type, name and order as read by Gson; a missing "section_order"
 * leaves sectionOrder at 0.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * 홈 섹션 목록
 */
data class HomeSection (
    @SerializedName("section_type")
    var sectionType: String? = null,
    @SerializedName("section_name")
    var sectionName: String? = null,
    @SerializedName("section_order")
    var sectionOrder: Int = 0
) {
    /**
     * Prints the label "HomeSectionVO" with all three properties.
     */
    override fun toString(): String {
        return "HomeSectionVO(sectionType=$sectionType, sectionName=$sectionName, sectionOrder=$sectionOrder)"
    }
}
