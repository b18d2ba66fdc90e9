/*
 * Wraps a URL and its type string so that both can travel through Android Parcels and be compared
 * by value. writeToParcel and the nested creator must handle the fields in the same order, and the
 * companion exposes that creator under the CREATOR name Android's Parcelable handling looks up.
 */
package app.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * URL 모음
 */
class LinkUrl(
    @JvmField val urlType: String?,
    @JvmField val url: String?
) : Parcelable {
    /**
     * Writes urlType first and url second; createFromParcel reads in that order, so both lists
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(urlType)
        parcel.writeString(url)
    }

    /**
     * Returns 0 because the object holds only two Strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkUrl) return false

        if (urlType != other.urlType) return false
        return url == other.url
    }

    /**
     * Calls Kotlin's nullable hashCode extension, so a null field adds 0; with both fields null
     * the result is 31 * 0 + 0 = 0.
     */
    override fun hashCode(): Int {
        var result = urlType.hashCode()
        result = 31 * result + (url.hashCode())
        return result
    }

    override fun toString(): String {
        return "LinkUrlData(url_type=$urlType, url=$url)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkUrl?> = LinkUrlCreator()
    }

    class LinkUrlCreator : Parcelable.Creator<LinkUrl?> {
        override fun createFromParcel(parcel: Parcel): LinkUrl {
            return LinkUrl(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LinkUrl?> {
            // Returns an array filled with nulls, which is what the Creator contract expects.
            return arrayOfNulls(size)
        }

    }
}
