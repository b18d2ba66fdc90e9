/*
 * Runs a partner or master authentication handshake and ends by storing a decrypted access token
 * in the app prefs. requestPartnerClientId sends a QR code or request token and records a client
 * id. requestTelecomInfo then uses the returned URL and encrypted request token to fetch the
 * telecom data kept in telecomInfo. verify (biometric) or verifyByPin derives an SP from that data
 * and submits it to the master or partner endpoint, chosen by the decrypted used type. telecomInfo
 * must be set, either in the constructor or by requestTelecomInfo, before either verify call, and
 * the partner route also needs encToken. Every result reaches the caller through LiveData observed
 * on the activity's lifecycle.
 */
package app.restore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.AppCallResponse
import app.api.model.PartnerAuthParams
import app.api.model.PartnerSpResponse
import app.api.model.Push
import app.api.model.ReqPK4Master002
import app.api.model.ResPK12Master001
import app.api.model.Telecom
import app.base.BaseActivity
import app.crypto.PartnerKeyManager
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.crypto.SecretVault
import app.crypto.encryptRsa
import app.data.info.PartnerInfo
import app.network.ApiCallback
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call

class PartnerAuthManager(
    private val activity: BaseActivity,
    private var telecomInfo: Push? = null
) {
    /**
     * Starts as the clientId from the caller's params and is replaced by the server's clientId
     * after a successful PK4 response; findPartnerInfo uses it as the lookup key.
     */
    private var encToken: String? = null

    /**
     * Returns null until both telecomInfo and encToken are set; otherwise decrypts the partner key
     * with selsarenKey and asks PartnerKeyManager for the partner matching encToken.
     */
    fun findPartnerInfo(): PartnerInfo? {
        // Local copies of the mutable properties let the null checks smart-cast them.
        val telcomInfo = telecomInfo
        val encToken = encToken
        if (telcomInfo == null || encToken == null) return null
        val encPartnerKey = telcomInfo.encPartnerKey
        val manager = PartnerKeyManager().apply {
            ctPartnerKey = AesDecryptor(App.prefs().selsarenKey).decrypt(encPartnerKey)
        }
        return manager.findPartner(encToken)
    }

    /**
     * The clientId is stored before the request, so encToken holds the caller's value even if the
     * call fails.
     */
    fun requestPartnerClientId(
        partnerAuthInfo: PartnerAuthParams,
        listenerOnAll: (ApiResponse<AppCallResponse?>) -> Unit
    ) {
        encToken = partnerAuthInfo.clientId
        // A QR code takes precedence over reqToken whenever hasQrCode is true.
        val reqParams = ReqPK4Master002(
            reqToken = if (partnerAuthInfo.hasQrCode()) {
                partnerAuthInfo.qrCode
            } else {
                partnerAuthInfo.reqToken
            }
        )

        val apiProvider = App.apiClient()
        // The casts let the untyped ApiCallback post into this typed LiveData, and the observer
        // below receives whatever ApiCallback posts.
        val liveData: MutableLiveData<ApiResponse<AppCallResponse?>> =
            MutableLiveData<ApiResponse<AppCallResponse?>>()

        (apiProvider.api.fetchPk4Master002(reqParams) as Call<ApiResponse<Any>>)
            .enqueue(
                ApiCallback(
                    apiProvider,
                    activity,
                    liveData as MutableLiveData<ApiResponse<Any>>
                )
            )

        // Each call creates a fresh LiveData and observer bound to the activity's lifecycle.
        liveData.observe(
            activity,
            object : Observer<ApiResponse<AppCallResponse?>> {
                override fun onChanged(response: ApiResponse<AppCallResponse?>) {
                    // Any code other than "0000" is passed through unchanged. On "0000" the result
                    // must be non-null, and its clientId replaces encToken before the listener
                    // runs, so the listener can already call findPartnerInfo with the server's
                    // value.
                    if (response.code != "0000") {
                        listenerOnAll.invoke(response)
                    } else {
                        encToken = response.result!!.clientId
                        listenerOnAll.invoke(response)
                    }
                }
            })
    }

    /**
     * The !! on telecomInfo throws NullPointerException right away if no telecom data was set,
     * before any request is sent.
     */
    fun verify(listener: (ApiResponse<*>) -> Unit) {
        //Requester Info
        val usedType = AesDecryptor(App.prefs().selsarenKey).decrypt(telecomInfo!!.encUsedType)
        val signData = AesDecryptor(App.prefs().selsarenKey).decrypt(telecomInfo!!.encBioToken)
        val bioPushKey = AesDecryptor(App.prefs().selsarenKey).decrypt(telecomInfo!!.encBioPushKey)
        // The stored private key is encrypted with bioPushKey, which is itself decrypted from
        // telecomInfo with selsarenKey.
        val encBioPriKey = App.prefs().prefs.getString("bio_private", "") ?: ""
        val bioPriKey = AesDecryptor(bioPushKey).decrypt(encBioPriKey)
        // signData is signed with the biometric private key, then wrapped with selsarenKey for
        // transport.
        val encSignedData = AesEncryptor(App.prefs().selsarenKey).encrypt(encryptRsa(bioPriKey, signData))

        // The request carries the user code, the still-encrypted request token and the signed,
        // wrapped data.
        App.apiClient().verifyBiometric(
            activity,
            App.prefs().userCode,
            telecomInfo!!.encRequestToken,
            encSignedData
        ).observe(
            activity,
            Observer { response ->
                if (response.code == "0000") {
                    // Any exception while decrypting or routing is logged and turned into a
                    // "10001" response with the generic error text. This includes the
                    // missing-partner IllegalArgumentException below, so the listener still gets
                    // exactly one call.
                    try {
                        val encBioKey = (response.result!! as ResPK12Master001).encBioKey
                        val bioSp = SecretVault.decryptBioSp(
                            encBioKey,
                            telecomInfo!!.encBioPushKey!!
                        )

                        // A usedType of "12" submits bioSp directly as the master SP. Any other
                        // value takes the partner route, where bioSp decrypts the partner data for
                        // the current clientId.
                        when (usedType) {
                            "12" -> {
                                submitMasterSp(bioSp!!, listener)
                            }

                            else -> {
                                val partnerInfo = findPartnerInfo()
                                if (partnerInfo == null) {
                                    throw IllegalArgumentException("Partner Info is null")
                                }

                                // The partner key is decrypted again from telecomInfo, as
                                // findPartnerInfo does, to build a second PartnerKeyManager.
                                val encPartnerKey = telecomInfo!!.encPartnerKey
                                val partnerData = PartnerKeyManager().apply {
                                    ctPartnerKey =
                                        AesDecryptor(App.prefs().selsarenKey).decrypt(encPartnerKey)
                                }.decryptPartnerData(
                                    partnerInfo.clientId,
                                    bioSp!!
                                )

                                // The decrypted partner data fills the encPinCode slot of
                                // submitPartnerSp, and bioSp fills masterSp.
                                submitPartnerSp(partnerInfo, partnerData!!, bioSp, listener)
                            }
                        }
                    } catch (e: Exception) {
                        e.logEncryptionError("Resp PK12-1 / Req PK4-3/18-3")
                        listener(
                            ApiResponse<String?>(
                                "10001",
                                activity.getString(R.string.error_unknown_popup),
                                null
                            )
                        )
                        return@Observer
                    }
                } else {
                    listener(response)
                }
            })
    }

    /**
     * The PIN variant gets the master SP from encMasterKey and the PIN instead of from a biometric
     * round trip. Nothing here catches exceptions, so a missing partner throws to the caller
     * instead of reaching the listener.
     */
    fun verifyByPin(pin: String, listener: (ApiResponse<*>) -> Unit) {
        val masterSp = SecretVault.decryptWithPin(telecomInfo!!.encMasterKey, pin)
        val usedType = AesDecryptor(App.prefs().selsarenKey).decrypt(telecomInfo!!.encUsedType)
        when (usedType) {
            "12" -> {
                submitMasterSp(masterSp, listener)
            }

            else -> {
                val partnerInfo = findPartnerInfo()
                if (partnerInfo == null) {
                    throw IllegalArgumentException("Partner Info is null")
                }

                // On the partner route the PIN, encrypted by partnerInfo, stands where the
                // biometric flow puts the decrypted partner data.
                val encPinCode = partnerInfo.encryptPin(pin)
                submitPartnerSp(partnerInfo, encPinCode, masterSp, listener)
            }
        }
    }

    /**
     * The request token is decrypted with selsarenKey and then used as the inner key, so the
     * server must know it to unwrap the SP.
     */
    private fun submitMasterSp(masterSp: String, listenerOnAll: (ApiResponse<*>) -> Unit) {
        val requestToken = AesDecryptor(App.prefs().selsarenKey).decrypt(telecomInfo!!.encRequestToken)
        // The SP is encrypted twice: first with the request token as key, then with selsarenKey.
        val encMasterSp = AesEncryptor(App.prefs().selsarenKey)
            .encrypt(AesEncryptor(requestToken).encrypt(masterSp))

        val apiProvider = App.apiClient()
        val params = mapOf(
            "user_code" to App.prefs().userCode,
            "enc_master_sp" to encMasterSp
        )

        val liveData = MutableLiveData<ApiResponse<Any>>()
        (apiProvider.api.fetchPk18Master003(params) as Call<ApiResponse<Any>>)
            .enqueue(
                ApiCallback(
                    apiProvider,
                    activity,
                    liveData
                )
            )

        // Null responses are ignored and the listener is not called. On "0000" the access token is
        // stored in prefs before the listener runs, so the listener can read it immediately.
        liveData.observe(
            activity,
            Observer<ApiResponse<*>> { response ->
                if (response != null) {
                    if (response.code == "0000") {
                        try {
                            App.prefs().accessToken = AesDecryptor(App.prefs().selsarenKey)
                                .decrypt((response.result!! as PartnerSpResponse).encAccessToken)
                            listenerOnAll(response)
                        } catch (e: Exception) {
                            e.logEncryptionError("Resp PK18-3")
                            listenerOnAll(
                                ApiResponse<Any?>(
                                    "10001",
                                    activity.getString(R.string.error_unknown_popup),
                                    null
                                )
                            )
                            return@Observer
                        }
                    } else {
                        listenerOnAll(response)
                    }
                }
            }
        )
    }

    /**
     * encPinCode and masterSp go into separate fields of one PK4-3 request, along with the user
     * code.
     */
    private fun submitPartnerSp(
        partnerInfo: PartnerInfo,
        encPinCode: String,
        masterSp: String,
        listenerOnAll: (ApiResponse<*>) -> Unit
    ) {
        val requestToken = AesDecryptor(App.prefs().selsarenKey).decrypt(telecomInfo!!.encRequestToken)
        // enc_req_token carries the SP wrapped with the request token and then with selsarenKey, the
        // same way as in submitMasterSp.
        val encRequestToken = AesEncryptor(App.prefs().selsarenKey)
            .encrypt(AesEncryptor(requestToken).encrypt(masterSp))

        // partnerInfo.key is used as the AES key over encPinCode followed directly by the plain
        // request token. For example, "abc" and "xyz" encrypt "abcxyz". The result is then wrapped
        // with selsarenKey.
        val publicKey = partnerInfo.key
        val encPartnerSp = AesEncryptor(App.prefs().selsarenKey)
            .encrypt(AesEncryptor(publicKey).encrypt(encPinCode + requestToken))

        val apiProvider = App.apiClient()
        val params = mapOf(
            "user_code" to App.prefs().userCode,
            "enc_req_token" to encRequestToken,
            "enc_partner_sp" to encPartnerSp
        )

        val liveData = MutableLiveData<ApiResponse<Any>>()
        (apiProvider.api.fetchPk4Master003(params) as Call<ApiResponse<Any>>).enqueue(ApiCallback(apiProvider, activity, liveData))

        // The response handling matches submitMasterSp except for the log label.
        liveData.observe(activity, Observer<ApiResponse<*>> { response ->
            if (response != null) {
                if (response.code == "0000") {
                    try {
                        App.prefs().accessToken = AesDecryptor(App.prefs().selsarenKey)
                            .decrypt((response.result!! as PartnerSpResponse).encAccessToken)
                        listenerOnAll(response)
                    } catch (e: Exception) {
                        e.logEncryptionError("Resp PK4-3")
                        listenerOnAll(
                            ApiResponse<Any?>(
                                "10001",
                                activity.getString(R.string.error_unknown_popup),
                                null
                            )
                        )
                        return@Observer
                    }
                } else {
                    listenerOnAll(response)
                }
            }
        })
    }

    /**
     * The push response's result must be non-null and carry appCallUrl, or the !! operators throw
     * before any request is sent.
     */
    fun requestTelecomInfo(
        rresPushData: ApiResponse<AppCallResponse?>,
        listenerOnAll: (ApiResponse<Telecom>) -> Unit
    ) {
        // The request token is decrypted with selsarenKey and sent to appCallUrl in plain form
        // alongside the user code.
        val requestToken = AesDecryptor(App.prefs().selsarenKey).decryptWithLabel(
            rresPushData.result!!.encRequestToken,
            "REQ-DEC(encRequestToken)"
        )
        val appCallUrl = rresPushData.result!!.appCallUrl
        App.apiClient()
            .fetchFromPath(
                activity,
                appCallUrl!!,
                App.prefs().userCode,
                requestToken
            ).observe(activity, Observer<ApiResponse<Telecom>> { response ->

                if (response != null) {
                    if (response.code == "0000") {
                        try {
                            // telecomInfo is replaced only when the code is "0000" and
                            // decryptAuthData succeeds. If decryption throws, the previous value
                            // stays and the listener gets the "10001" response instead.
                            telecomInfo = response.result!!.decryptAuthData()

                            listenerOnAll(response)
                        } catch (e: Exception) {
                            e.logEncryptionError("Resp TelcomEcho")
                            listenerOnAll(
                                ApiResponse<Telecom>(
                                    "10001",
                                    activity.getString(R.string.error_unknown_popup),
                                    null
                                )
                            )
                            return@Observer
                        }

                    } else {
                        listenerOnAll(response)
                    }
                }
            })
    }
}
