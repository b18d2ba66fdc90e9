/*
 * Gson response model holding one nullable encBioKey, which stays null when the key is absent.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ResPK12Master001(
		@SerializedName("enc_bio_key")
		var encBioKey: String? = null
)
