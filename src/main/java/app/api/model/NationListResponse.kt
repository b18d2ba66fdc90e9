/*
 * Holds a list of nations parsed by Gson from snake_case keys, and each nation also serves as a
 * SelectNationActivity.IndexItem row. The list stays null when the nation_info key is absent.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.activity.menu.SelectNationActivity
import java.io.Serializable

data class NationListResponse(
    @SerializedName("nation_info")
    var nations: List<NationInfo>? = null
) : Serializable {
    data class NationInfo(
        @SerializedName("nation_code")
        val nationCode: String,
        @SerializedName("nation_name")
        val nationName: String,
        @SerializedName("nation_name_eng")
        val nationNameEng: String,
        @SerializedName("img_path")
        val imgPath: String,
        @SerializedName("img_full_path")
        val imgFullPath: String,
        @SerializedName("supp_and_yn")
        val suppAndYn: String,
        @SerializedName("supp_ios_yn")
        val suppIosYn: String,
        @SerializedName("used_yn")
        val usedYn: String
    ) : Serializable, SelectNationActivity.IndexItem {
        /**
         * Every nation row reports the fixed view type 3.
         */
        override fun getViewType(): Int {
            return 3
        }

        /**
         * A nation row has no index position, index copy or index content, so these three
         * overrides return null.
         */
        override fun getIndexPosition(): Int? {
            return null
        }

        override fun copy(): SelectNationActivity.NationIndex? {
            return null
        }

        /**
         * Builds a new NationInfo from the same eight fields, so callers get an equal but separate
         * object rather than this instance.
         */
        override fun getNation(): NationInfo? {
            return NationInfo(nationCode, nationName, nationNameEng, imgPath, imgFullPath, suppAndYn, suppIosYn, usedYn)
        }

        override fun getIndexContent(): String? {
            return null
        }
    }
}
