/*
 * Gathers what is sent when a user files an inquiry: title, content, an optional type code, up to
 * three attached images, and app and device details. Only title, content and appCode are non-null,
 * and all other fields may be null. Title, content and typeCode stay mutable, while every other
 * field is fixed once the object is built.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class InstInquiryRequest(
        @SerializedName("title") var title: String,
        @SerializedName("content") var content: String,
        @SerializedName("img_path_1") val imgPath1: String?,
        @SerializedName("img_path_2") val imgPath2: String?,
        @SerializedName("img_path_3") val imgPath3: String?,
        @SerializedName("type_code") var typeCode: String?,
        @SerializedName("thumb_path_1") val thumbPath1: String?,
        @SerializedName("thumb_path_2") val thumbPath2: String?,
        @SerializedName("thumb_path_3") val thumbPath3: String?,
        @SerializedName("img_full_path_1") val imgFullPath1: String?,
        @SerializedName("img_full_path_2") val imgFullPath2: String?,
        @SerializedName("img_full_path_3") val imgFullPath3: String?,
        @SerializedName("thumb_full_path_1") val thumbFullPath1: String?,
        @SerializedName("thumb_full_path_2") val thumbFullPath2: String?,
        @SerializedName("thumb_full_path_3") val thumbFullPath3: String?,
        @SerializedName("os_type") val osType: String?,
        @SerializedName("os_version") val osVersion: String?,
        @SerializedName("app_code") val appCode: String,
        @SerializedName("app_version") val appVersion: String?,
        @SerializedName("device_model") val deviceModel: String?,
        @SerializedName("device_manufacturer") val deviceManufacturer: String?
) {

    override fun toString(): String =
            "ReqInstInquiryApp(title=$title, content=$content, img_path1=$imgPath1, img_path2=$imgPath2, " +
                    "img_path3=$imgPath3, typeCode=$typeCode, thumb_path1=$thumbPath1, thumb_path2=$thumbPath2, " +
                    "thumb_path3=$thumbPath3, img_full_path1=$imgFullPath1, img_full_path2=$imgFullPath2, " +
                    "img_full_path3=$imgFullPath3, thumb_full_path1=$thumbFullPath1, " +
                    "thumb_full_path2=$thumbFullPath2, thumb_full_path3=$thumbFullPath3, os_type=$osType, " +
                    "os_version=$osVersion, app_code=$appCode, app_version=$appVersion, " +
                    "device_model=$deviceModel, device_manufacturer=$deviceManufacturer)"
}
