/*
 * Gson builds one channel record from JSON, holding a name, an image as a full and a relative
 * path, and a link with its type.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Because seq is a primitive Int, it cannot be null, so a missing seq key reads as 0.
 */
data class HomeChannel(
    @SerializedName("seq")
    var seq: Int,
    @SerializedName("channel_name")
    var channelName: String?,
    @SerializedName("channel_img_full_path")
    var channelImgFullPath: String?,
    @SerializedName("channel_img_path")
    var channelImgPath: String?,
    @SerializedName("link_url_type")
    var linkUrlType: String?,
    @SerializedName("link_url")
    var linkUrl: String?
)
