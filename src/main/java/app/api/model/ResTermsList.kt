/*
 * Response with a nullable list of terms entries. Each entry is Serializable on its own, while the
 * wrapper is not.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResTermsList(
    @SerializedName("list")
    var list: List<TermsInfo>?
) {
    /**
     * addFlag is the only field without a SerializedName, so Gson matches it to a key named
     * addFlag. file_path and file_full_path come from separate keys.
     */
    data class TermsInfo(
        @SerializedName("seq")
        var seq: String?,
        @SerializedName("comm_cd")
        var comm_cd: String?,
        @SerializedName("version")
        var version: String?,
        @SerializedName("terms_name")
        var terms_name: String?,
        @SerializedName("require_yn")
        var require_yn: String?,
        var addFlag: Boolean,
        @SerializedName("file_path")
        var file_path: String?,
        @SerializedName("file_full_path")
        var file_full_path: String?
    ) : Serializable
}
