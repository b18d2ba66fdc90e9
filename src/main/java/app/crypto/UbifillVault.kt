/*
 * Holds the ubifill codec and its key, and uses them to re-encrypt delivery records under
 * PIN-derived secrets. create must set both lateinit fields before the other members can run. load
 * encodes the pin into a secret, and toPassData uses that secret to decrypt every delivery record
 * alongside the profile fields.
 */
package app.crypto

import app.restore.UserProfile
import app.crypto.RandomText.AesEncryptor
import app.text.TextHelpers.aesDecrypt
import app.text.TextHelpers.aesEncrypt
import com.selsaren.alvanex.App

class UbifillVault {

	lateinit var ctUbfill: PinCodec
	lateinit var ctUbfillKey: String

	/**
	 * The pin's encoding is wrapped with msp on the inside and ctUbfillKey on the outside.
	 * readUbifillSp removes the layers in the opposite order.
	 */
	fun storeBiometric(msp: String, pin: String) {
		val ubifill = App.prefs().ctUbifill
		val key = aesDecrypt(ctUbfillKey, ubifill)
		val shuffled = PinCodec(key).encode(pin)
		val bioUbifillSp = aesEncrypt(
			ctUbfillKey,
			msp.let {
				aesEncrypt(
					it,
					shuffled
				)
			}
		)
		App.prefs().bioUbifillSp = bioUbifillSp
	}

	fun replaceWith(
		oldSp: String,
		newUbifillCT: String,
		newUbifillCTKey: String,
		newPin: String,
		newMsp: String) {

		// Every record is decrypted with the old secret before any field changes. As a result, no
		// record is re-encrypted while still holding old ciphertext.
		val oldItems = App.database().deliveryInfoDao().getAll().map {
			it.decryptFields(oldSp)
			it
		}

		this.ctUbfill = PinCodec(newUbifillCT)
		this.ctUbfillKey = newUbifillCTKey

		// The new secret comes from the new table, so records saved after this call need newPin to
		// be read.
		val newUbifillSp = this.ctUbfill.encode(newPin)

		oldItems.map {
			it.encryptFields(newUbifillSp)
			App.database().deliveryInfoDao().insert(it)
		}

		App.prefs().ctUbifill = AesEncryptor(this.ctUbfillKey).encrypt(newUbifillCT)

		if (App.prefs().bioEnabled) {
			val bioUbifillSp = newMsp.let {
				aesEncrypt(it, newUbifillSp)
			}
			// The biometric copy is wrapped with newMsp and then with the new table key, in the
			// same layer order as storeBiometric.
			App.prefs().bioUbifillSp = (
				AesEncryptor(newUbifillCTKey).encrypt(bioUbifillSp)
			)
		}
	}

	fun load(pin: String): UserProfile {
		val cta = decryptUbifillCt(pin)
		return Factory.toPassData(cta)
	}

	fun decryptUbifillCt(pin: String) = ctUbfill.encode(pin)

	fun readUbifillSp(msp: String): String {
		return (App.prefs().prefs.getString("bio_ubifill_sp", "") ?: "").let {
			aesDecrypt(
				ctUbfillKey,
				it
			)
		}.let {
			aesDecrypt(
				msp,
				it
			)
		}
	}

	companion object Factory {
		/**
		 * encUbifillCTKey is unwrapped with selsarenKey; that key then unwraps the stored table.
		 */
		fun create(encUbifillCTKey: String): UbifillVault {
			return UbifillVault().apply {
				this.ctUbfillKey = App.prefs().selsarenKey.let {
					aesDecrypt(
						it,
						encUbifillCTKey
					)
				}
				this.ctUbfill = App.prefs().ctUbifill.let {
					aesDecrypt(
						ctUbfillKey,
						it
					)
				}.let {
					PinCodec(it)
				}
			}
		}

		fun toPassData(ubifillSp: String): UserProfile {
			return UserProfile().apply {
				email = App.prefs().email
				nationCode = App.prefs().nationCode
				nationName = App.prefs().nationName
				firstName = App.prefs().firstName
				lastName = App.prefs().lastName

				// onEach decrypts each record in place and returns the same list.
				items = App.database().deliveryInfoDao().getAll().onEach {
					it.decryptFields(ubifillSp)
				}
			}
		}

	}

}
