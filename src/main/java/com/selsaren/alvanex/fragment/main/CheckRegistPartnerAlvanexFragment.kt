/*
 * A four-digit PIN screen that registers the user with a partner service in chained asynchronous
 * steps, each failure reported to the host as onMessage("8020", "8001"). onViewCreated wires the
 * keypad and reads the partner data from the arguments, and onResume then sends ReqPK6Master001
 * through pushTokenUpdateHelper. submitInput uses the PIN to unlock encryptedInfo, makes an RSA
 * pair and registers the public key, with ResponseObserver receiving the unlocked master key and
 * the RegistPartnerInfo. requestPartnerRegistration takes the request token, that
 * RegistPartnerInfo and the key response. It derives the partner key, wraps the profile subset and
 * the backup data, and sends fetchPk6Master003 to CheckPartnerObserver.
 */
package com.selsaren.alvanex.fragment.main

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.google.gson.Gson
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import app.base.BaseActivity
import app.callback.MessageCallback
import app.crypto.BackupCrypto
import app.crypto.PinCodec
import app.crypto.SecretVault
import app.crypto.UbifillVault
import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import app.crypto.RandomText
import app.data.info.PartnerInfo
import app.data.info.RegistPartnerInfo
import app.ui.dialog.MessageDialog
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import app.api.model.PartnerAuthParams
import app.api.model.PartnerKeyResponse
import app.api.model.ApiResponse
import app.api.model.Push
import app.api.model.ReqPK6Master001
import app.api.model.ReqRegisterPartnerInfo
import app.api.model.ResGetPartnerDetail.PtnInfo
import app.network.ApiCallback
import app.zalvano.callbacks.CheckPartnerObserver
import app.zalvano.callbacks.EntryPushResultHandler
import app.zalvano.callbacks.ResponseObserver
import app.zalvano.callbacks.CheckRegistBackspaceListener
import app.zalvano.callbacks.TelcomEchoResultHandler
import app.zalvano.callbacks.CheckRegistCloseListener
import app.resources.ids.ViewIds
import app.restore.PartnerAuthManager
import app.restore.RequestDispatcher
import app.restore.UserProfile
import app.common.AppUtil
import java.security.KeyPairGenerator

/**
 * The host activity must implement MessageCallback, and every outcome on this screen is reported
 * through it as a pair of string codes.
 */
class CheckRegistPartnerAlvanexFragment : InputAlvanexFragment() {
    /**
     * Holds the four PIN dot views from onViewCreated; while it is null, updateInputBoxes does
     * nothing.
     */
    var inputBoxes: Array<View>? = null
    /**
     * Parallel to inputBoxes, with line i drawn under box i, so both arrays must stay the same
     * length.
     */
    var inputBoxLines: Array<View>? = null

    /**
     * Assigned in onViewCreated, which runs before onResume, so the request in onResume can use
     * it.
     */
    lateinit var pushTokenUpdateHelper: RequestDispatcher

    /**
     * submitInput reads three fields of this through !!, so a null here throws inside the try and
     * ends in the 8020/8001 message.
     */
    var encryptedInfo: Push? = null
    /**
     * Read from the arguments. When it is null, onViewCreated shows the error toast and onResume
     * sends nothing.
     */
    var partnerInfo: PtnInfo? = null


    /**
     * Only requestRegistration reads this, and it does so through !!.
     */
    var partnerAuthInfo: PartnerAuthParams? = null
    lateinit var schemeListener: MessageCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks MessageCallback fails at once with a RuntimeException
        // rather than later at the first onMessage call.
        if (context is MessageCallback) {
            schemeListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_check_alvanex, container, false)
    }

    /**
     * Marks the first inputCount boxes as filled and the rest as empty. For inputCount 2, boxes 0
     * and 1 get the fill drawable and c_FF3400 lines, and boxes 2 and 3 get the border drawable
     * and c_503010 lines.
     */
    override fun updateInputBoxes(inputCount: Int) {
        val currentBoxes = inputBoxes ?: return
        for ((index, box) in currentBoxes.withIndex()) {
            if (index < inputCount) {
                box.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                inputBoxLines?.get(index)?.setBackgroundColor(resources.getColor(R.color.c_FF3400, null))
            } else {
                box.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                inputBoxLines?.get(index)?.setBackgroundColor(resources.getColor(R.color.c_503010, null))
            }
        }
    }


    override fun goBack() {
        schemeListener.onMessage("8020", "0101")
    }

    override fun submitInput() {
        try {
            // Every decryption below depends on this PIN. Any exception from these steps falls to
            // the catch.
            val pinStr = inputPin()
            val plainMasterKey = SecretVault
                    .decryptWithPin(encryptedInfo!!.encMasterKey, pinStr)
            // The stored request token is decrypted with the local selsarenKey, the plain master
            // key is appended, and the joined string is encrypted again with that key.
            val reqToken = AesEncryptor(App.prefs().selsarenKey)
                    .encrypt(
                            AesDecryptor(App.prefs().selsarenKey).decrypt(encryptedInfo!!.encRequestToken) + plainMasterKey)
            val partnerKey = AesDecryptor(App.prefs().selsarenKey)
                    .decrypt(encryptedInfo!!.encPartnerKey)
            // The encoded PIN and shuffledTable both come from this one PinCodec instance, and
            // RegistPartnerInfo receives them together.
            val pinCodec = PinCodec()
            val encodePin = pinCodec.encode(pinStr)
            // A fresh RSA pair is made on every submit, Base64 NO_WRAP keeps both strings on one
            // line, and only the public half is sent, encrypted with the local key.
            val keyGen = KeyPairGenerator.getInstance("RSA")
            keyGen.initialize(2048)
            val kp = keyGen.generateKeyPair()
            val pubKey = Base64.encodeToString(kp.public.encoded, Base64.NO_WRAP)
            val priKey = Base64.encodeToString(kp.private.encoded, Base64.NO_WRAP)
            val rsaKey = Pair(pubKey, priKey)

            // Bundles the shuffle table, the decrypted partner key, the RSA pair and the encoded
            // PIN. ResponseObserver receives this object, and requestPartnerRegistration later
            // receives one as master_rsaKey.
            val registPartnerInfo = RegistPartnerInfo(pinCodec.shuffledTable, partnerKey, rsaKey, encodePin)

            // Only rsaKey.first, the public key, leaves the device, and it is encrypted with
            // selsarenKey first. The private key stays in registPartnerInfo.
            val encRsaKey = AesEncryptor(App.prefs().selsarenKey).encrypt(registPartnerInfo.rsaKey!!.first)

            // The loading indicator stays up until the observer reacts. plainMasterKey is handed
            // to the observer because the next step needs it.
            showLoading()
            App.apiClient().registerPublicKey(activity!!, App.prefs().userCode, reqToken, encRsaKey)
                    .observe(this, ResponseObserver<PartnerKeyResponse>(this, plainMasterKey, registPartnerInfo))
        } catch (e: Exception) {
            e.logEncryptionError("Req PK6-2")
            schemeListener.onMessage("8020", "8001")
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        val act = activity!!
        val window = act.window
        // The status bar is set to white, and the light-status-bar flag is added with a bitwise or
        // so the flags already set are kept.
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.WHITE
        @Suppress("DEPRECATION")
        act.window.decorView.systemUiVisibility =
                act.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // The buttons are collected in order from btn0 to btn9 and handed to setNumberButtons as
        // one array.
        val btnKeys = arrayOf(v.findViewById<Button>(ViewIds.btn0)
                , v.findViewById<Button>(ViewIds.btn1)
                , v.findViewById<Button>(ViewIds.btn2)
                , v.findViewById<Button>(ViewIds.btn3)
                , v.findViewById<Button>(ViewIds.btn4)
                , v.findViewById<Button>(ViewIds.btn5)
                , v.findViewById<Button>(ViewIds.btn6)
                , v.findViewById<Button>(ViewIds.btn7)
                , v.findViewById<Button>(ViewIds.btn8)
                , v.findViewById<Button>(ViewIds.btn9))
        setNumberButtons(btnKeys)

        // There are exactly four boxes, so updateInputBoxes can show at most four digits.
        inputBoxes = arrayOf<View>(v.findViewById<View>(ViewIds.viewInputBox1),
                v.findViewById<View>(ViewIds.viewInputBox2),
                v.findViewById<View>(ViewIds.viewInputBox3),
                v.findViewById<View>(ViewIds.viewInputBox4))

        inputBoxLines = arrayOf<View>(v.findViewById<View>(ViewIds.viewInputBoxLine1),
                v.findViewById<View>(ViewIds.viewInputBoxLine2),
                v.findViewById<View>(ViewIds.viewInputBoxLine3),
                v.findViewById<View>(ViewIds.viewInputBoxLine4))

        val btnBackspace: Button = v.findViewById(ViewIds.btnBackspace)
        btnBackspace.setOnClickListener(CheckRegistBackspaceListener( this))

        val imgClose: ImageView = v.findViewById(ViewIds.imgClose)
        imgClose.setOnDebouncedClick(CheckRegistCloseListener( this));

        // This cast throws if the host is not an AppCompatActivity.
        val act1 = activity as AppCompatActivity
        pushTokenUpdateHelper = RequestDispatcher(act1)

        val bundle = arguments
        if (bundle != null) {
            // Both keys must be present whenever arguments exist, because a missing key yields
            // null and the cast to a non-null type throws.
            partnerAuthInfo = bundle.getSerializable("partner_auth_info") as PartnerAuthParams
            partnerInfo = bundle.getSerializable("partner_info") as PtnInfo
        }

        // Without partner data, a custom bottom toast is shown and the host is told 8020/8001.
        if (partnerInfo == null) {
            val context: Context = activity!!
            val toast = Toast.makeText(context, "정보 없음", Toast.LENGTH_LONG)
            // 이전에 띄운 토스트가 있으면 닫는다.
            AppUtil.currentToast?.let {
                it.cancel()
                AppUtil.currentToast = null
            }
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0,
                    context.resources.getDimension(R.dimen.ptoast_vertical_margin).toInt())
            val layout = LayoutInflater.from(context).inflate(R.layout.layout_ptoast, null)
            layout.findViewById<TextView>(R.id.message).text = "정보 없음"
            @Suppress("DEPRECATION")
            toast.view = layout
            // The toast is stored globally so that the next toast shown through
            // AppUtil.currentToast can cancel this one first.
            AppUtil.currentToast = toast
            toast.show()
            schemeListener.onMessage("8020", "8001")
        }
    }


    /**
     * 제휴사 인증을 요청한다.
     */
    fun requestRegistration() {
        showLoading()

        // This cast needs a BaseActivity host. The client-id reply goes to
        // TelcomEchoResultHandler, which holds both the manager and this fragment.
        val requestHelper = PartnerAuthManager(activity!! as BaseActivity)
        val resultHandler = TelcomEchoResultHandler( requestHelper, this)
        requestHelper.requestPartnerClientId(partnerAuthInfo!!, resultHandler)
    }

    fun requestPartnerRegistration(reqToken: String, master_rsaKey: RegistPartnerInfo, info3: PartnerKeyResponse) {
        try {
            var bioSp: String? = null
            // bioSp is built only when biometrics are enabled: sp is wrapped with reqToken and
            // then with ctKey. Otherwise null is passed to decryptWithRsa.
            if (App.prefs().bioEnabled) {
                val mp = AesEncryptor(reqToken).encryptWithLabel(master_rsaKey.sp, "REQ(bioSp-mp)")
                bioSp = AesEncryptor(master_rsaKey.ctKey).encryptWithLabel(mp, "REQ(bioSp-ct)")
            }
            // The resulting cek supplies clientId, key and ct for the request and the backup, and
            // both !! reads throw into the catch when the response or the partner data lacks a
            // value.
            val cek = master_rsaKey.decryptWithRsa(
                partnerInfo!!.clientId!!, info3.encPartnerClientKey!!, bioSp
            )

            // inputPin is read again here, so the typed PIN must still be held when this step
            // runs.
            val ubifillJson = makeUbifillJson(inputPin(), info3.encUbiFillKey!!)
            val backupData3 = makeBackupData3(reqToken, master_rsaKey.ctKey, cek)
            // 제휴사 키 암호화 패스키(sp+salt)
            val newSalt = RandomText.randomKey()
            // sp plus the new salt is encrypted with cek.key and then with selsarenKey, using a
            // different label for each layer. The ubifill JSON below gets the same salt and the
            // same two layers.
            val partner_sp = AesEncryptor(App.prefs().selsarenKey).encryptWithLabel(
                    AesEncryptor(cek.key)
                            .encryptWithLabel(master_rsaKey.sp + newSalt, "REQ(partnerSp-key)"), "REQ(partnerSp-rkey)"
            )
            val encryptUbfill = AesEncryptor(App.prefs().selsarenKey).encryptWithLabel(
                    AesEncryptor(cek.key)
                            .encryptWithLabel(ubifillJson + newSalt, "REQ(ubifill-key)"), "REQ(ubifill-rkey)"
            )

            // The partner client id, the wrapped sp, the server's result token, the wrapped
            // profile and the backup data encrypted with selsarenKey go out together with the user
            // code.
            val requestData = ReqRegisterPartnerInfo(App.prefs().userCode,
                cek.clientId, partner_sp, info3.encResultToken!!, // resultToken
                encryptUbfill, AesEncryptor(App.prefs().selsarenKey).encryptWithLabel(backupData3, "REQ(encBackupData)"))

            showLoading()
            val network = App.apiClient()
            val act = activity!!
            // ApiCallback writes its result into this LiveData. Observing it after enqueue is
            // still fine, because a new observer receives the latest value once it is active.
            val callLiveData = MutableLiveData<ApiResponse<Unit>>()
            network.api.fetchPk6Master003(requestData).enqueue(ApiCallback(network, act, callLiveData))
            callLiveData.observe( this, CheckPartnerObserver( this, master_rsaKey, cek))
        } catch (e: Exception) {
            e.logEncryptionError("Req PK6-3")
            schemeListener.onMessage("8020", "8001")
        }
    }

    /**
     * Loads the stored profile with the PIN, then copies only the fields the partner asked for
     * into a blank UserProfile. For entries {"10", addFlag true} and {"21", addFlag false}, only
     * email is copied and lastName stays "".
     */
    fun makeUbifillJson(partnerPin: String, _ubiFillKey: String): String {
        val loadedUbiFill: UserProfile = UbifillVault.create(_ubiFillKey).load(partnerPin)
        val ubiFillJson = UserProfile()
        ubiFillJson.let {
            it.email = ""
            it.nationCode = ""
            it.nationName = ""
            it.firstName = ""
            it.lastName = ""
            it.items = null
        }
        // 제휴사가 요청한 항목만 복사한다.
        for (i in 0 until partnerInfo!!.ubfInfo!!.size) {
            val ubfInfo = partnerInfo!!.ubfInfo!![i]
            if (ubfInfo.addFlag) {
                // Codes other than the five listed are ignored even when addFlag is set.
                when (ubfInfo.commCd) {
                    "10" -> ubiFillJson.email = loadedUbiFill.email
                    "15" -> ubiFillJson.nationCode = loadedUbiFill.nationCode
                    "16" -> ubiFillJson.nationName = loadedUbiFill.nationName
                    "21" -> ubiFillJson.lastName = loadedUbiFill.lastName
                    "22" -> ubiFillJson.firstName = loadedUbiFill.firstName
                }
            }
        }

        // Unrequested string fields are serialized as empty strings. items stays null, and Gson
        // leaves null fields out by default.
        val ubifillStr = Gson().toJson(ubiFillJson)
        return ubifillStr
    }

    /**
     * The first argument goes to makeBackupData unchanged; requestPartnerRegistration passes its
     * reqToken here.
     */
    fun makeBackupData3(pinStr: String, userCTKey: String, cekData: PartnerInfo): String {
        val backupList3 = ArrayList<PartnerInfo>()


        // Every stored partner row is copied into the backup, with bio blanked on the loaded
        // objects.
        val plainPartnerList = App.database().partnerInfoDao().getAll()
        // 백업 데이터에는 생체 인증 정보를 넣지 않는다.
        for (i in 0 until plainPartnerList.size) {
            val partnerInfo = plainPartnerList[i]
            partnerInfo.apply {
                bio = ""
            }
        }

        backupList3.addAll(plainPartnerList)
        // 새 제휴사의 ct 는 사용자 ctKey 로 암호화해서 추가한다.
        cekData.apply {
            backupList3.add(copy(clientId, key,
                AesEncryptor(userCTKey).encryptWithLabel(ct,"makeBackupData(partnerCT)"),
                ""))
        }

        // The list passed on holds the existing partners followed by the new one, whose ct is
        // encrypted with the user's ctKey and whose last field is empty.
        return BackupCrypto.makeBackupData(pinStr, partners = backupList3)
    }

    /**
     * This runs on every resume, so the ReqPK6Master001 request is sent again each time the screen
     * returns. Without partnerInfo from the arguments nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        partnerInfo ?: return
        showLoading()
        // partnerInfo was checked just above, but clientId is still read with !!.
        pushTokenUpdateHelper.request(ReqPK6Master001(partnerInfo!!.clientId!!),
            EntryPushResultHandler( this@CheckRegistPartnerAlvanexFragment))
    }

    /**
     * Back press is always refused. The user is instead asked to confirm, and only the positive
     * button sends 8000 to the host; any other button does nothing.
     */
    override fun allowsBackPress(): Boolean {
        val context: Context = activity!!
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    schemeListener.onMessage("8000", null)
                }
                else -> {
                }
            }
        }
        val message = context.getString(R.string.alliance_join_error_popup_03)
        val buttonTitle = context.getString(R.string.popup_button_yes)
        val cancelButton = context.getString(R.string.popup_button_no)
        val dialog = MessageDialog.Builder(context, null, message, buttonTitle,
                cancelButton, listener)
                .build()
        dialog.showIfNotFinishing()
        return false
    }
}
