/*
 * Re-keys a user's stored secrets under a new PIN, builds a fresh backup, and sends everything to
 * the server in one request. Construction derives a new key bundle from newPin and opens the
 * profile vault. changePinAndBackup then rebuilds a table for each partner, re-encrypts the
 * profile items, encrypts the backup and decrypts it again as a check. When the server answers,
 * the callback persists the profile vault, partner tables, restoreKey and key bundle. The
 * keyBundle, repository and partners fields carry state from the request phase into that callback.
 */
package app.restore

import android.util.Base64
import app.api.model.ApiResponse
import app.api.model.BackupData
import app.api.model.MasterKeyResponse
import app.api.model.Push
import app.api.model.ReqChangeMasterSp
import app.api.model.ReqChangePartnerSp
import app.crypto.PartnerKeyManager
import app.crypto.PinCodec
import app.crypto.RandomText
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.crypto.SecretVault
import app.crypto.UbifillVault
import app.data.info.PartnerInfo
import app.network.ApiCallback
import app.util.extensions.logEncryptionError
import com.google.gson.Gson
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import retrofit2.Call
import java.security.KeyPairGenerator

/**
 * oldMsp is used in both modes: it unwraps restoreKey, forms the old token proof and, in Bio mode,
 * opens the old partner and profile secrets. oldPin is read only in Pin mode.
 */
class PinChanger(
    private val mode: Mode,
    private val newPin: String,
    private var accountInfo: MasterKeyResponse,
    private val pushData: Push,
    private val oldMsp: String,
    private val oldPin: String
) {

    /**
     * Selects how old secrets are recovered: Pin re-derives them from oldPin, and Bio unwraps
     * stored ciphertexts with oldMsp.
     */
    enum class Mode {
        Pin,
        Bio
    }


    /**
     * Built from newPin at construction, so every new key and table exists before
     * changePinAndBackup runs. The same bundle is put into the request and backup and is persisted
     * last in the callback.
     */
    private val keyBundle = SecretVault.create(newPin)
    /**
     * Used twice: to read the old profile before the request, and to replace it after the server
     * replies.
     */
    private val repository = UbifillVault.create(accountInfo.encUbifillKey)
    /**
     * Gets one entry per stored partner during the loop. The ct slot holds plain table text here;
     * it is encrypted only for the backup copy.
     */
    private val partners = arrayListOf<PartnerInfo>()

    // 새 핀번호 기준으로 파트너/유비필/백업 데이타를 재암호화하고 서버에 반영한다
    fun changePinAndBackup(activity: FragmentActivity, complete: (Boolean, data: ApiResponse<Unit>?) -> Unit) {
        val encPartnerKey = accountInfo.encPartnerKey
        val partnerManager = PartnerKeyManager().apply {
            // The key read from prefs unwraps the partner key. That partner key later opens
            // Bio-mode partner secrets and encrypts the sp values sent to the server.
            this.ctPartnerKey = AesDecryptor(App.prefs().selsarenKey).decrypt(encPartnerKey)
        }
        val partnerKey = partnerManager.ctPartnerKey

        val oldPartnerList = partnerManager.loadDecryptedPartners()
        val checkClientId = mutableListOf<String>()
        // The partners the server keeps an sp of (PK7-2's partner list) get a new table and send
        // their old and new sp; the others keep their sp under a table rebuilt for the new PIN.
        accountInfo.encPartnerList?.let {
            // The decrypted value is a JSON array of client ids. If encPartnerList is null, this
            // list stays empty and every partner takes the rebuild branch.
            checkClientId.addAll(Gson().fromJson(AesDecryptor(App.prefs().selsarenKey).decrypt(it), Array<String>::class.java))
        }
        val ctPartnerInfoList = arrayListOf<ReqChangePartnerSp>()
        for (p in oldPartnerList) {

            // shaBioSP is the partner's old secret. Bio mode unwraps p.bio twice, first with
            // partnerKey and then with oldMsp.
            val shaBioSP = when (mode) {
                Mode.Pin -> p.encryptPin(oldPin)
                Mode.Bio -> {
                    val ctBio = AesDecryptor(partnerKey).decrypt(p.bio)
                    AesDecryptor(oldMsp).decrypt(ctBio)
                }
            }

            // 새 핀번호 암호화
            var pinCodec = PinCodec()
            // A new PinCodec for each partner gives each partner its own shuffled table;
            // ctPinNumber is newPin encoded through that table.
            val ctPinNumber = pinCodec.encode(newPin)

            // RSA 키쌍 생성 (파트너 개수만큼)
            val generator = KeyPairGenerator.getInstance("RSA")
            generator.initialize(2048)
            val keyPair = generator.generateKeyPair()
            val rsaPublic = keyPair.public
            val encodedRasPublic = Base64.encodeToString(rsaPublic.encoded, Base64.NO_WRAP)
            val rasPrivate = keyPair.private
            Base64.encodeToString(rasPrivate.encoded, Base64.NO_WRAP)

            // Read after encode, so this is the table ctPinNumber was made with.
            val shuffledTable = pinCodec.shuffledTable
            if (checkClientId.contains(p.clientId)) {
                // 이미 암호화한 파트너
                val modifyData = PartnerInfo(
                    p.clientId,
                    p.key,
                    shuffledTable,
                    ""
                )
                partners.add(modifyData)

                // One random suffix is appended to both the old-secret and new-PIN plaintexts of
                // this partner before encryption.
                val randomText = RandomText.randomKey()

                val ctPartnerBio = AesEncryptor(partnerKey).encrypt(shaBioSP + randomText)
                val ctPartnerPin = AesEncryptor(partnerKey).encrypt(ctPinNumber + randomText)

                ctPartnerInfoList.add(
                    ReqChangePartnerSp(
                        p.clientId,
                        ctPartnerBio,
                        ctPartnerPin
                    )
                )

            }
            else {

                // Starts from the fresh shuffled table and, for each PIN position idx, overwrites
                // the cell in row idx at the column given by that digit with the next 4 chars of
                // shaBioSP. For newPin "3915": row 0 col 3 gets chars 0–3, row 1 col 9 gets chars
                // 4–7, row 2 col 1 gets chars 8–11, row 3 col 5 gets chars 12–15. A non-digit
                // throws in toInt, and shaBioSP shorter than 4 × newPin.length throws in
                // substring.
                val newPinCodec = PinCodec(shuffledTable)
                var tableText = ""
                var idx = 0
                for(i in newPin.indices){
                    val indexOfArr = newPin[i].toString().toInt()
                    newPinCodec.lookupTable[idx][indexOfArr] = shaBioSP.substring(idx * 4, idx * 4 + 4)
                    tableText += newPinCodec.lookupTable[idx][indexOfArr]
                    idx++
                }

                // Joins every cell row by row into one string, which becomes this partner's table
                // text. Partners in this branch add nothing to ctPartnerInfoList.
                var sugarCubeTextModify = ""
                for(s in newPinCodec.lookupTable) {
                    for (v in s)
                        sugarCubeTextModify += v
                }

                newPinCodec.shuffledTable = sugarCubeTextModify

                val modifyPartner = PartnerInfo(
                    p.clientId,
                    p.key,
                    sugarCubeTextModify,
                    ""
                )

                partners.add(modifyPartner)
            }

        }

        // Kept so the callback can call rekeyPartners on the same manager that loaded the
        // partners.
        val oldPartnerTable = partnerManager
        // Contains only the partners listed by the server; with none, this is an empty JSON array.
        val strPartneres = Gson().toJson(ctPartnerInfoList)

        // 현재 백업 데이타 읽어와서 보정/복구
        val oldUserCode = App.prefs().userCode

        val selsarenKey = App.prefs().selsarenKey
        val oldAuthToken = accountInfo.encAuthToken
        val ctToken = AesDecryptor(selsarenKey).decrypt(oldAuthToken)
        // restoreKey is stored wrapped with oldMsp, and the line below unwraps it with oldMsp to
        // get the restore secret.
        val oldSPMaster = App.prefs().restoreKey
        // shaMasterSp는 ctRestore를 암호화 한다
        val oldShaMasterSP = AesDecryptor(oldMsp).decrypt(oldSPMaster)

        var ubifill: UserProfile

        // Either path yields the old profile in readable form; its items are then re-encrypted in
        // place with the new wrapped profile key.
        when(mode){
            Mode.Pin -> {
                ubifill = repository.load(oldPin)
            }
            Mode.Bio -> {
                val oldUbifillCt = repository.readUbifillSp(oldMsp)
                ubifill = UbifillVault.toPassData(oldUbifillCt)
            }
        }
        ubifill.items?.forEach { item ->
            item.encryptFields(keyBundle.ctUbifillWrapped)
        }

        // ctPartnerKey 새거로 같은처리
        val partnerList = arrayListOf<PartnerInfo>()
        for (d in partners) {
            // Wraps the plain table text with the new partner key for the backup only; partners
            // itself stays unchanged for rekeyPartners.
            val ctPk = AesEncryptor(keyBundle.ctPartnerKey).encrypt(d.ct)
            val pi = PartnerInfo(d.clientId, d.key, ctPk, "")
            partnerList.add(pi)
        }

        // The arguments are positional, so their order must follow the BackupData constructor. The
        // master and profile tables are wrapped in their new keys, while the backup table goes in
        // unwrapped.
        val reqBackup = BackupData(
            oldUserCode,
            AesEncryptor(keyBundle.ctMasterKey).encrypt(keyBundle.ctMaster.shuffledTable),
            keyBundle.ctBackup.shuffledTable,
            AesEncryptor(keyBundle.ctUbifillKey).encrypt(keyBundle.ctUbifill.shuffledTable),
            partnerList,
            selsarenKey,
            AesEncryptor(keyBundle.ctMasterSP).encrypt(oldShaMasterSP),
            ubifill
        )
        val oldBackupStr = Gson().toJson(reqBackup)
        // The blob is encrypted with the restore secret. The callback re-wraps that same secret
        // under the new ctMasterSP, so the blob stays openable after the change.
        val ctBackup = AesEncryptor(oldShaMasterSP).encryptWithLabel(
            oldBackupStr, "Make BackupData(restoreKey)"
        )
        // 백업 데이타 보정/복구 끝

        /**
         *  요기서 수동 핀번호 잘 생성 되었나 확인코드
         *
         */
        val testBackupStr = AesDecryptor(oldShaMasterSP).decrypt(ctBackup)
        val testBackupData = Gson().fromJson(
            testBackupStr,
            BackupData::class.java
        )

        // Each check decrypts a stored table with its new key and encodes newPin. The results are
        // discarded, so only a thrown exception shows a failed round trip.
        activity.run {
            val mtk = keyBundle.ctMasterKey
            val ctk = keyBundle.ctPartnerKey
            val utk = keyBundle.ctUbifillKey
            mtk?.let { m ->
                val v = AesDecryptor(m).decrypt(testBackupData.masterCt)
                // 새 핀번호로 SP 확인
                val sp = PinCodec(v).encode(newPin)
            }

            ctk?.let { c ->
                testBackupData.partners?.forEach { p ->
                    val v = AesDecryptor(c).decrypt(p.ct)
                    // 파트너별 CT 복호화 후 새 핀번호로 SP 확인
                    val sp = PinCodec(v).encode(newPin)
                }

            }

            utk?.let { u ->
                // 유비필 복호화 테스트
                val v = AesDecryptor(u).decrypt(testBackupData.ubifillCt)
                val pinCodec = PinCodec(v)
                val ctUbifill = pinCodec.encode(newPin)

                val savedUbifill = testBackupData.ubifill
                // The key for the item fields is the new PIN encoded through the decrypted profile
                // table, the same value the items were encrypted with above.
                savedUbifill?.items?.forEach { item ->
                    AesDecryptor(ctUbifill).run {
                        decrypt(item.name)
                        decrypt(item.tell)
                        decrypt(item.nick)
                        decrypt(item.zipCode)
                        decrypt(item.addr1)
                        decrypt(item.addr2)
                        decrypt(item.nationCode)
                        decrypt(item.nationName)
                    }
                }
            }

        }

        val sk = App.prefs().selsarenKey
        val aes = AesEncryptor(sk)

        val oldUserCode2 = App.prefs().userCode
        // Both proofs prefix the decrypted auth token: the old one with oldMsp, the new one with
        // the new ctMasterSP. Both are wrapped with the prefs key like the other fields.
        val oldCtToken = aes.encrypt("$ctToken$oldMsp")

        val newShaMsp = aes.encrypt("$ctToken${keyBundle.ctMasterSP}")
        val newCtMasterKey = aes.encrypt(keyBundle.ctMasterKey)
        val newCtUbifillKey = aes.encrypt(keyBundle.ctUbifillKey)
        val newCtPartnerKey = aes.encrypt(keyBundle.ctPartnerKey)
        val newCtBackupKey = aes.encrypt(keyBundle.ctBackupWrapped)
        val newCtPartner = aes.encrypt(strPartneres)
        // ctBackup is wrapped twice: inside with the restore secret, outside with selsarenKey, like
        // every other request field.
        val newCtBackupData = aes.encrypt(ctBackup)

        // The arguments are positional and must follow the ReqChangeMasterSp constructor order.
        val req = ReqChangeMasterSp(oldUserCode2,
            oldCtToken,
            newShaMsp,
            newCtMasterKey,
            newCtUbifillKey,
            newCtPartnerKey,
            newCtBackupKey,
            newCtPartner,
            newCtBackupData
        )

        App.apiClient().run {
            val liveData = MutableLiveData<ApiResponse<Unit>>()
            (api.fetchPk7Master003(req) as Call<ApiResponse<Any>>).enqueue(ApiCallback(this, activity, liveData as MutableLiveData<ApiResponse<Any>>))
            // Because the observer is tied to the activity's lifecycle, complete runs only when
            // the LiveData delivers to that activity.
            liveData.observe(activity, object : Observer<ApiResponse<Unit>> {
                override fun onChanged(data: ApiResponse<Unit>?) {
                    if (null != data) {
                        when(data.code){
                            "0000" -> {
                                // Local state changes only after a "0000" reply. Any exception in
                                // this block is reported as complete(false) with code "10001" and
                                // the unknown-error string.
                                try {
                                    /**
                                     * 신규 핀번호 기준, 유비필/파트너 재암호화를 수행한다.
                                     */

                                    // 유비필 재암호화
                                    val ubifillData = when(mode) {
                                        // Reads the old profile secret again by mode: Pin mode via
                                        // oldPin, Bio mode via oldMsp.
                                        Mode.Pin -> repository.decryptUbifillCt(oldPin)
                                        Mode.Bio -> repository.readUbifillSp(oldMsp)
                                    }
                                    repository.replaceWith(
                                        ubifillData,
                                        keyBundle.ctUbifill.shuffledTable,
                                        keyBundle.ctUbifillKey,
                                        newPin, keyBundle.ctMasterSP
                                    )

                                    // 파트너 재암호화
                                    oldPartnerTable.rekeyPartners(
                                        partners,
                                        keyBundle.ctPartnerKey,
                                        newPin,
                                        keyBundle.ctMasterSP
                                    )

                                    // restoreKey
                                    App.prefs().restoreKey = AesEncryptor(keyBundle.ctMasterSP).encrypt(
                                        AesDecryptor(oldMsp).decrypt(App.prefs().restoreKey))

                                    // 새 키 정보 저장
                                    keyBundle.persistWithBioKeys(
                                        App.prefs().bioEnabled,
                                        accountInfo.encBioKey,
                                        pushData.encBioPushKey
                                    )
                                    complete(true, data)
                                }
                                catch (e: Exception) {
                                    e.logEncryptionError("Resp PK7-3")
                                    val unown = activity.getString(R.string.error_unknown_popup)
                                    complete(false, ApiResponse("10001", unown, null))
                                }
                            }
                            else -> {
                                // Any other code passes the server's response through unchanged.
                                complete(false, data)
                            }
                        }
                    }
                    else {
                        // A null response is reported as failure with no data.
                        complete.invoke(false, null)
                    }
                }
            })
        }

    }

}
