/*
 * Creates the per-user PIN codecs and random keys, saves them, and wraps a PIN-derived secret for
 * biometric unlock. create sets every field except ctMasterSP, ctUbifillWrapped and
 * ctBackupWrapped, which are filled only when the pin is non-null. persist or persistWithBioKeys
 * then writes each codec table to preferences, encrypted under its own key. The biometric paths
 * wrap ctMasterSP in two layers, and decryptBioSp removes them in reverse order.
 */
package app.crypto

import android.util.Base64
import app.crypto.RandomText.AesEncryptor
import app.text.TextHelpers.aesDecrypt
import app.text.TextHelpers.aesEncrypt
import com.selsaren.alvanex.App
import java.security.KeyPairGenerator

class SecretVault private constructor() {

	lateinit var ctMaster: PinCodec
	lateinit var ctMasterKey: String
	lateinit var ctMasterSP: String
	lateinit var ctPartnerKey: String

	lateinit var ctUbifill: PinCodec
	lateinit var ctUbifillKey: String
	lateinit var ctUbifillWrapped: String

	lateinit var ctBackupWrapped: String
	lateinit var ctBackup: PinCodec

	lateinit var bioKey: String
	lateinit var bioPushKey: String
	lateinit var bioRsaKey: Pair<String, String>

	/**
	 * Needs create to have run with a non-null pin, because ctMasterSP is lateinit and also serves
	 * as the key for the backup table.
	 */
	fun persist(bioEnabled: Boolean) {
		App.prefs().ctMaster = AesEncryptor(ctMasterKey).encrypt(this.ctMaster.shuffledTable)
		App.prefs().ctUbifill = AesEncryptor(ctUbifillKey).encrypt(this.ctUbifill.shuffledTable)
		App.prefs().ctBackup = AesEncryptor(ctMasterSP).encrypt(this.ctBackup.shuffledTable)

		if (bioEnabled) {
			saveBioKeysFor(ctMasterSP)
		}

		App.prefs().bioEnabled = bioEnabled
	}

	fun persistWithBioKeys(bioEnabled: Boolean, sk: String?, ctk: String?, privateKey: String = "") {
		App.prefs().ctMaster = AesEncryptor(ctMasterKey).encrypt(this.ctMaster.shuffledTable)
		App.prefs().ctUbifill = AesEncryptor(ctUbifillKey).encrypt(this.ctUbifill.shuffledTable)
		App.prefs().ctBackup = AesEncryptor(ctMasterSP).encrypt(this.ctBackup.shuffledTable)

		if (bioEnabled) {
			writeBioKeys(ctMasterSP, sk, ctk, privateKey)
		}

		App.prefs().bioEnabled = bioEnabled
	}

	/**
	 * The stored secret is encrypted first with bioKey and then with bioPushKey. bioPrivate holds
	 * the second element of bioRsaKey, which is the Base64 private key.
	 */
	private fun saveBioKeysFor(ctMasterSP: String) {
		val msp = aesEncrypt(
			bioPushKey,
			aesEncrypt(
				bioKey,
				ctMasterSP
			)
		)
		App.prefs().bioMasterSp = msp

		App.prefs().bioPrivate = AesEncryptor(bioPushKey).encrypt(bioRsaKey.second)
	}

	/**
	 * A null msp writes nothing. Otherwise sk and ctk are first decrypted with selsarenKey, and
	 * msp is wrapped with decSk on the inside and decCtk on the outside.
	 */
	fun writeBioKeys(msp: String?, sk: String?, ctk: String?, privateKey: String) {

		if (msp != null) {

			val decSk = aesDecrypt(
				App.prefs().selsarenKey,
				sk
			)
			val decCtk = aesDecrypt(
				App.prefs().selsarenKey,
				ctk
			)

			val mspExtra = aesEncrypt(
				decCtk,
				aesEncrypt(decSk, msp)
			)

			App.prefs().bioMasterSp = mspExtra

			// An empty privateKey, which is persistWithBioKeys' default, leaves bioPrivate
			// unchanged.
			if (privateKey.isNotEmpty()) {
				App.prefs().bioPrivate = AesEncryptor(decCtk).encrypt(privateKey)
			}
		}
	}

	companion object Factory {

		fun create(pin: String?): SecretVault {
			return SecretVault().apply {

				ctMaster = PinCodec()
				ctMasterKey = RandomText.randomString(32)
				ctPartnerKey = RandomText.randomString(32)

				ctUbifill = PinCodec()
				ctUbifillKey = RandomText.randomString(32)

				ctBackup = PinCodec()

				bioKey = RandomText.randomString(32)
				bioPushKey = RandomText.randomString(32)
				KeyPairGenerator.getInstance("RSA").also {
					it.initialize(2048)
				}.generateKeyPair().let {
					// The pair holds the public key first and the private key second, each as
					// NO_WRAP Base64 of its encoded bytes.
					Base64.encodeToString(it.public.encoded, Base64.NO_WRAP).let { key ->
						Base64.encodeToString(it.private.encoded, Base64.NO_WRAP).let { key2 ->
							bioRsaKey = key.to(key2)
						}
					}
				}

				pin?.also {
					ctMasterSP = ctMaster.encode(pin)
					// computed but not stored
					ctMasterSP + RandomText.randomKey()
					ctUbifillWrapped = ctUbifill.encode(pin)
					ctBackupWrapped = ctBackup.encode(pin)
				}
			}
		}

		/**
		 * This is the reverse of writeBioKeys. If ctMaster and bioMasterSp are the sk and ctk
		 * given there, the stored bio_master_sp value is decrypted first with the ctk key and then
		 * with the sk key.
		 */
		fun decryptBioSp(ctMaster: String?, bioMasterSp: String?): String? {
			val encSK = App.prefs().selsarenKey.let {
				aesDecrypt(
					it,
					ctMaster
				)
			}
			val encCK = App.prefs().selsarenKey.let {
				aesDecrypt(
					it,
					bioMasterSp
				)
			}

			val enc = App.prefs().prefs.getString("bio_master_sp", "") ?: ""
			// A null or empty ctMaster gives null, even when a stored value exists.
			if (!ctMaster.isNullOrEmpty()) {
				val decMsp = aesDecrypt(
					encCK,
					enc
				)

				return aesDecrypt(
					encSK,
					decMsp
				)

			}

			return null
		}

		/**
		 * encKey is unwrapped with selsarenKey; the result unwraps the stored ctMaster table that
		 * builds the codec.
		 */
		fun decryptWithPin(encKey: String?, pin: String): String {
			val password = App.prefs().selsarenKey.let {
				aesDecrypt(
					it,
					encKey
				)
			}.let {
				aesDecrypt(
					it,
					App.prefs().ctMaster
				)
			}
			// The password is the decrypted ctMaster table, and encoding the pin with it gives the
			// returned secret.
			return PinCodec(password).encode(pin)
		}
	}

}
