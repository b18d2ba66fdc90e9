/*
 * Response carrying the URL of an uploaded file, or null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResS3Upload(
    @SerializedName("file_url")
    var fileUrl: String?
) : Serializable
