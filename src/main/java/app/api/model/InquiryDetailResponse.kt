/*
 * Gson reads one inquiry post from JSON, holding its title, body, author code, answer status,
 * category and up to three attached images. Each image slot appears four times: original and
 * thumbnail, each as a relative and a full path, with the slot number as suffix. The class is
 * Serializable, so every field type added here must be serializable too.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only reg_dt is a primitive Long, so a missing value becomes 0 rather than null, while the
 * property names keep the JSON's snake_case.
 */
data class InquiryDetailResponse(
    @SerializedName("board_seq")
    var board_seq: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("reg_dt")
    var reg_dt: Long,
    @SerializedName("content")
    var content: String?,
    @SerializedName("user_code")
    var user_code: String?,
    @SerializedName("answer_stat")
    var answer_stat: String?,
    @SerializedName("img_path_1")
    var img_path1: String?,
    @SerializedName("img_path_2")
    var img_path2: String?,
    @SerializedName("img_path_3")
    var img_path3: String?,
    @SerializedName("thumb_path_1")
    var thumb_path1: String?,
    @SerializedName("thumb_path_2")
    var thumb_path2: String?,
    @SerializedName("thumb_path_3")
    var thumb_path3: String?,
    @SerializedName("img_full_path_1")
    var img_full_path1: String?,
    @SerializedName("img_full_path_2")
    var img_full_path2: String?,
    @SerializedName("img_full_path_3")
    var img_full_path3: String?,
    @SerializedName("thumb_full_path_1")
    var thumb_full_path1: String?,
    @SerializedName("thumb_full_path_2")
    var thumb_full_path2: String?,
    @SerializedName("thumb_full_path_3")
    var thumb_full_path3: String?,
    @SerializedName("type_code")
    var type_code: String?,
    @SerializedName("type_name")
    var type_name: String?
) : Serializable
