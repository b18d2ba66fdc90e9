/*
 * Wraps the single HomePartner object found under the JSON key data.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class HomePartnerResponse(
        @SerializedName("data") var data: HomePartner?
) {

    override fun toString(): String = "ResGetHomePartner(data=$data)"
}
