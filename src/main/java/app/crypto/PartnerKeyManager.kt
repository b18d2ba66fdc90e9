/*
 * Keeps each partner's ct column encrypted under ctPartnerKey in the database and decrypts it on
 * read. It also builds the bio field: a PinCodec encoding of the PIN that uses the decrypted ct as
 * its table, encrypted with msp and then with the partner key. ctPartnerKey must be assigned
 * before any method except rekeyPartners, which sets it itself.
 */
package app.crypto

import app.data.info.PartnerInfo
import app.text.TextHelpers
import app.crypto.RandomText.AesEncryptor
import com.selsaren.alvanex.App

class PartnerKeyManager {
    lateinit var ctPartnerKey: String

    fun savePartner(partnerInfo: PartnerInfo) {
        val database = App.database()
        partnerInfo.ct = AesEncryptor(ctPartnerKey).encryptWithLabel(partnerInfo.ct, "savePartnerInfo(ct)")
        database.partnerInfoDao().insert(partnerInfo)
    }

    fun findPartner(ptNo: String): PartnerInfo? = App.database().partnerInfoDao().loadPartner(ptNo)?.apply {
        ct = TextHelpers.aesDecrypt(ctPartnerKey, ct)
    }

    /**
     * Returns null when the partner is missing or has no bio; otherwise it removes the partner-key
     * layer first and then the msp layer.
     */
    fun decryptPartnerData(ptNo: String, msp: String) = findPartner(ptNo)?.bio?.takeIf { it.isNotEmpty() }?.let {
        TextHelpers.aesDecrypt(msp, TextHelpers.aesDecrypt(ctPartnerKey, it))
    }

    fun loadDecryptedPartners() = App.database().partnerInfoDao().getAll().onEach { it.ct = TextHelpers.aesDecrypt(ctPartnerKey, it.ct) }

    fun reencryptPartners(msp: String, pin: String) {
        for (partner in loadDecryptedPartners()) {
            // bio: the PIN encoded with the partner's table, encrypted with msp and then with the partner key
            val encodedPin = PinCodec(tableOrNull = partner.ct).encode(pin)
            val encryptedWithMsp = TextHelpers.aesEncrypt(msp, encodedPin)
            val encryptedWithPartnerKey = TextHelpers.aesEncrypt(ctPartnerKey, encryptedWithMsp)
            val updated = partner.copy(bio = encryptedWithPartnerKey)
            val database = App.database()
            // ct was decrypted by loadDecryptedPartners and must be re-encrypted before the
            // update.
            updated.ct = TextHelpers.aesEncrypt(ctPartnerKey, updated.ct)
            database.partnerInfoDao().update(updated)
        }
    }

    /**
     * Expects partners with plain ct; bio is rebuilt only when bioEnabled and is otherwise kept as
     * passed.
     */
    fun rekeyPartners(partners: List<PartnerInfo>, newPartnerCTKey: String, newPin: String, newMsp: String) {
        ctPartnerKey = newPartnerCTKey
        if (App.prefs().bioEnabled) {
            for (partner in partners) {
                partner.bio = TextHelpers.aesEncrypt(newPartnerCTKey, TextHelpers.aesEncrypt(newMsp, PinCodec(tableOrNull = partner.ct).encode(newPin)))
            }
        }
        for (partner in partners) {
            partner.ct = TextHelpers.aesEncrypt(ctPartnerKey, partner.ct)
        }
        App.database().partnerInfoDao().insertAll(partners)
    }
}
