/*
 * Holds the user profile that Gson maps to numeric JSON keys through SerializedName. create fills
 * its fields from stored preferences and the delivery-info table unless the caller passes values.
 */
package app.restore

import app.data.info.DeliveryInfo
import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

class UserProfile {
    /**
     * The five lateinit strings throw if read before they are assigned; create assigns all of
     * them.
     */
    @SerializedName("10")
    lateinit var email: String

    @SerializedName("15")
    lateinit var nationCode: String

    @SerializedName("16")
    lateinit var nationName: String

    @SerializedName("22")
    lateinit var firstName: String

    @SerializedName("21")
    lateinit var lastName: String

    @SerializedName("500")
    var items: List<DeliveryInfo>? = null

    companion object {
        /**
         * Default arguments are evaluated on each call, so every call that omits items runs
         * deliveryInfoDao().getAll().
         */
        fun create(
            email: String = App.prefs().email,
            nationCode: String = App.prefs().nationCode,
            nationName: String = App.prefs().nationName,
            firstName: String = App.prefs().firstName,
            lastName: String = App.prefs().lastName,
            items: List<DeliveryInfo>? = App.database().deliveryInfoDao().getAll()
        ): UserProfile {
            val p = UserProfile()
            p.email = email
            p.nationCode = nationCode
            p.nationName = nationName
            p.firstName = firstName
            p.lastName = lastName
            p.items = items
            return p
        }
    }
}
