/*
 * Builds one Retrofit service on an OkHttp client with a disk cache, ten-second timeouts and
 * shared headers, and wraps each endpoint in a method that returns a fresh MutableLiveData at
 * once. Each method builds a body, either a map of field names or the caller's request object, and
 * attachListener enqueues the call with an ApiCallback that later posts the result into that
 * LiveData. On a timeout or unknown host the callback calls showNetworkErrorPopup, whose listener
 * re-enqueues a clone with the same callback, so a retried result still lands in the original
 * LiveData. registerPushToken alone returns its Call unsent.
 */
package app.network

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import app.api.model.AccessTokenResponse
import app.api.model.ActivityInfoRequest
import app.api.model.ActivityInfoResponse
import app.api.model.ApiResponse
import app.api.model.AppVersion
import app.api.model.AuthKeysResponse
import app.api.model.EncMailTokenResponse
import app.api.model.FaqCategoryListResponse
import app.api.model.MasterKeyResponse
import app.api.model.NationListResponse
import app.api.model.PartnerJoinInfoRequest
import app.api.model.PartnerKeyResponse
import app.api.model.ReqGetFaqCateList
import app.api.model.ReqPk11Master002
import app.api.model.ReqRestorePush
import app.api.model.ResGetPartnerJoinInfo
import app.api.model.ResGetSettingList
import app.api.model.ResPK11Master002
import app.api.model.ResPK11Master003
import app.api.model.ResPK12Master001
import app.api.model.ResPK14Master002
import app.api.model.ResPk9Master002
import app.api.model.ResS3Upload
import app.api.model.ResTermsList
import app.api.model.Telecom
import app.common.ContentType
import app.common.SingletonHolder
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient internal constructor(context: Context) {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of HTTP cache, kept in the app's cache
     * directory.
     */
    private val cacheSize = (10 * 1024 * 1024).toLong()
    /**
     * Applied separately to connect, read and write, so each is its own limit rather than a total
     * for the whole call.
     */
    private val timeoutSeconds: Long = 10
    /**
     * Must stay below cacheSize and timeoutSeconds, because properties initialize in declaration
     * order. If api came first, createApi would read both as 0, giving a zero-byte cache and, in
     * OkHttp, no timeouts at all.
     */
    val api: ApiService = createApi(context)

    /**
     * Passes the constructor reference to SingletonHolder; the internal constructor keeps code
     * outside this module from building its own client.
     */
    companion object : SingletonHolder<Context, ApiClient>(::ApiClient)

    /**
     * Sends the caller's request object unchanged; the returned LiveData stays empty until
     * ApiCallback posts.
     */
    fun requestAccountInfo(context: Context, req: ReqPk11Master002): MutableLiveData<ApiResponse<ResPK11Master002>> {
        val liveData = MutableLiveData<ApiResponse<ResPK11Master002>>()
        attachListener(context, liveData, api.fetchPk11Master002(req))
        return liveData
    }


    /**
     * 생체 인증 활성화 요청
     */
    fun enableBiometric(
        context: Context,
        userCode: String,
        encMasterSp: String,
        bioEnableType: String
    ): MutableLiveData<ApiResponse<ResPK11Master003>> {
        val liveData = MutableLiveData<ApiResponse<ResPK11Master003>>()
        // Map keys are the field names passed to fetchPk11Master003; the values go through exactly
        // as given, with no checks or encryption here.
        val body = mapOf(
            "user_code" to userCode,
            "enc_master_sp" to encMasterSp,
            "bio_enable_type" to bioEnableType
        )
        attachListener(context, liveData, api.fetchPk11Master003(body))
        return liveData
    }


    /**
     * 생체 인증 요청 검증
     */
    fun verifyBiometric(
        context: Context,
        userCode: String,
        encReqToken: String,
        encBioToken: String
    ): MutableLiveData<ApiResponse<ResPK12Master001>> {
        val liveData = MutableLiveData<ApiResponse<ResPK12Master001>>()
        val body = mapOf(
            "user_code" to userCode,
            "enc_req_token" to encReqToken,
            "enc_bio_token" to encBioToken
        )
        attachListener(context, liveData, api.fetchPk12Master001(body))
        return liveData
    }


    /**
     * 마스터 비밀번호 유효성 체크
     */
    fun checkMasterPassword(
        context: Context,
        userCode: String,
        encMasterSp: String
    ): MutableLiveData<ApiResponse<ResPK14Master002>> {
        val liveData = MutableLiveData<ApiResponse<ResPK14Master002>>()
        val body = mapOf(
            "user_code" to userCode,
            "enc_master_sp" to encMasterSp
        )
        attachListener(context, liveData, api.fetchPk14Master002(body))
        return liveData
    }


    /**
     * 이메일 유효성 체크
     */
    fun checkEmail(context: Context, encMasterSp: String, encEmail: String): MutableLiveData<ApiResponse<EncMailTokenResponse>> {
        val liveData = MutableLiveData<ApiResponse<EncMailTokenResponse>>()
        val body = mapOf(
            "enc_master_sp" to encMasterSp,
            "enc_email" to encEmail
        )
        attachListener(context, liveData, api.fetchPk14Master003(body))
        return liveData
    }


    /**
     * 백업 데이터를 서버에 저장
     */
    fun uploadBackup(
        context: Context,
        userCode: String,
        encMasterSp: String,
        backupPw: String,
        encBackupData: String,
        encRestoreKey: String,
        encEmail: String
    ): MutableLiveData<ApiResponse<Any>> {
        val liveData = MutableLiveData<ApiResponse<Any>>()
        // All six values, backupPw included, are passed as the caller supplied them; null cannot
        // reach here because every parameter is a non-null String.
        val body = mapOf(
            "user_code" to userCode,
            "enc_master_sp" to encMasterSp,
            "backup_pw" to backupPw,
            "enc_backup_data" to encBackupData,
            "enc_restore_key" to encRestoreKey,
            "enc_email" to encEmail
        )
        attachListener(context, liveData, api.fetchPk14Master004(body))
        return liveData
    }


    /**
     * Builds the same two-field body as checkMasterPassword, fetchAccessToken and
     * fetchMasterRecord; only the endpoint and response type differ.
     */
    fun fetchRestoreKey(
        context: Context,
        userCode: String,
        encMasterSp: String
    ): MutableLiveData<ApiResponse<AuthKeysResponse>> {
        val liveData = MutableLiveData<ApiResponse<AuthKeysResponse>>()
        val body = mapOf(
            "user_code" to userCode,
            "enc_master_sp" to encMasterSp
        )
        attachListener(context, liveData, api.fetchPk16Master002(body))
        return liveData
    }


    fun fetchAccessToken(
        context: Context,
        userCode: String,
        encMasterSp: String
    ): MutableLiveData<ApiResponse<AccessTokenResponse>> {
        val liveData = MutableLiveData<ApiResponse<AccessTokenResponse>>()
        val body = mapOf(
            "user_code" to userCode,
            "enc_master_sp" to encMasterSp
        )
        attachListener(context, liveData, api.fetchPk2Master001(body))
        return liveData
    }


    fun registerPublicKey(
        context: Context,
        userCode: String,
        encReqToken: String,
        publicKey: String
    ): MutableLiveData<ApiResponse<PartnerKeyResponse>> {
        val liveData = MutableLiveData<ApiResponse<PartnerKeyResponse>>()
        val body = mapOf(
            "user_code" to userCode,
            "enc_req_token" to encReqToken,
            "public_key" to publicKey
        )
        attachListener(context, liveData, api.fetchPk6Master002(body))
        return liveData
    }


    fun fetchMasterRecord(
        context: Context,
        userCode: String,
        encMasterSp: String
    ): MutableLiveData<ApiResponse<MasterKeyResponse>> {
        val liveData = MutableLiveData<ApiResponse<MasterKeyResponse>>()
        val body = mapOf(
            "user_code" to userCode,
            "enc_master_sp" to encMasterSp
        )
        attachListener(context, liveData, api.fetchPk7Master002(body))
        return liveData
    }


    /**
     * 복원 승인 토큰 요청
     */
    fun sendTokenRequest(
        context: Context,
        req: ReqRestorePush
    ): MutableLiveData<ApiResponse<ResPk9Master002>> {
        val liveData = MutableLiveData<ApiResponse<ResPk9Master002>>()
        attachListener(context, liveData, api.fetchPk9Master002(req))
        return liveData
    }


    /**
     * The endpoint is chosen by the caller's path rather than fixed in ApiService, while the body
     * always carries user_code and req_token.
     */
    fun fetchFromPath(context: Context, path: String, userCode: String, reqToken: String): MutableLiveData<ApiResponse<Telecom>> {
        val liveData = MutableLiveData<ApiResponse<Telecom>>()
        val body = mapOf(
            "user_code" to userCode,
            "req_token" to reqToken
        )
        attachListener(context, liveData, api.postToUrl(path, body))
        return liveData
    }

    fun getActivityInfo(context: Context, req: ActivityInfoRequest): MutableLiveData<ApiResponse<ActivityInfoResponse>> {
        val liveData = MutableLiveData<ApiResponse<ActivityInfoResponse>>()
        val call = api.getActivityInfo(req)
        attachListener(context, liveData, call)
        return liveData
    }

    /**
     * 코드 버전 불러오기
     */
    fun getCodeVersion(context: Context): MutableLiveData<ApiResponse<AppVersion>> {
        val liveData = MutableLiveData<ApiResponse<AppVersion>>()
        // Both values are fixed here, so this request never varies with the device or the caller.
        val body = mapOf(
            "os_type" to "1",
            "app_code" to 16.toString()
        )
        attachListener(context, liveData, api.getCodeVersion(body))
        return liveData
    }

    /**
     * FAQ 카테고리 리스트
     */
    fun getFaqCateList(context: Context, req: ReqGetFaqCateList): MutableLiveData<ApiResponse<FaqCategoryListResponse>> {
        val liveData = MutableLiveData<ApiResponse<FaqCategoryListResponse>>()
        attachListener(context, liveData, api.getFaqCateList(req))
        return liveData
    }

    /**
     * Like getTermsList and getSettingList, this takes no input from the caller; the whole body is
     * built here.
     */
    fun getNationList(context: Context): MutableLiveData<ApiResponse<NationListResponse>> {
        val liveData = MutableLiveData<ApiResponse<NationListResponse>>()
        val body = mapOf("" to "")
        attachListener(context, liveData, api.getNationList(body))
        return liveData
    }

    fun getPartnerJoinInfo(context: Context, req: PartnerJoinInfoRequest): MutableLiveData<ApiResponse<ResGetPartnerJoinInfo>> {
        val liveData = MutableLiveData<ApiResponse<ResGetPartnerJoinInfo>>()
        attachListener(context, liveData, api.getPartnerJoinInfo(req))
        return liveData
    }

    fun getSettingList(context: Context): MutableLiveData<ApiResponse<ResGetSettingList>> {
        val liveData = MutableLiveData<ApiResponse<ResGetSettingList>>()
        // A fresh Any() is the body, which Gson serializes as an empty JSON object {}.
        attachListener(context, liveData, api.getSettingList(Any()))
        return liveData
    }

    /**
     * APP 기본 약관 목록 조회
     */
    fun getTermsList(context: Context): MutableLiveData<ApiResponse<ResTermsList>> {
        val liveData = MutableLiveData<ApiResponse<ResTermsList>>()
        val body = mapOf("" to "")
        attachListener(context, liveData, api.getTermsList(body))
        return liveData
    }

    /**
     * 파일 업로드
     */
    fun uploadFile(context: Context, file: File, contentType: ContentType): MutableLiveData<ApiResponse<ResS3Upload>> {
        val liveData = MutableLiveData<ApiResponse<ResS3Upload>>()
        val mediaTypeImage = MediaType.parse("image/*")
        val requestBody = RequestBody.create(mediaTypeImage, file)
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // Sends the enum constant's name as a plain-text part, so renaming a ContentType constant
        // changes what the server receives.
        val contentTypeBody = RequestBody.create(MediaType.parse("text/plain"), contentType.name)
        attachListener(context, liveData, api.uploadToS3(multipartBody, contentTypeBody))
        return liveData
    }


    /**
     * NetworkErrorPopup
     */
    fun showNetworkErrorPopup(context: Context, call: Call<ApiResponse<Any>>, callback: Callback<ApiResponse<Any>>) {
        // The listener keeps the call and callback so the positive button can retry. The context
        // must be an Activity, or the negative button's cast fails.
        val clickListener = NetworkErrorClickListener(call, callback, context)

        // 메시지
        val message = context.getString(R.string.slash_network_error_popup)
        val negativeBtnText = context.getString(R.string.slash_network_error_popup_btn_l)
        val positiveBtnText = context.getString(R.string.slash_network_error_popup_btn_r)

        // The btn_r text labels the positive (retry) button and the btn_l text the negative (exit)
        // button, matching the branches in NetworkErrorClickListener.
        val builder = MessageDialog.Builder(context, null, message, positiveBtnText,
            negativeBtnText, clickListener)
        val dialog = builder.build()
        dialog.showIfNotFinishing()
    }

    /**
     * 푸시 토큰 등록
     */
    fun registerPushToken(pushToken: String): Call<ApiResponse<Unit>> {
        // Unlike the other requests, nothing is enqueued and no ApiCallback is attached. The
        // caller must execute or enqueue the returned Call and handle its own errors, and a
        // timeout here shows no retry popup.
        val body = mapOf(
            "phone_type" to "1",
            "push_token" to pushToken
        )
        return api.updatePushToken(body)
    }


    /**
     * 요청을 비동기로 실행하고 결과를 liveData로 전달
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> attachListener(context: Context, liveData: MutableLiveData<ApiResponse<T>>, call: Call<ApiResponse<T>>) {
        // Generics are erased at runtime, so both unchecked casts leave the very same LiveData and
        // callback objects. The Any-typed callback is what later reaches showNetworkErrorPopup,
        // and it still posts ApiResponse<T> values into the caller's LiveData.
        call.enqueue(ApiCallback(this, context, liveData as MutableLiveData<ApiResponse<Any>>) as Callback<ApiResponse<T>>)
    }

    private fun createOkHttpClient(context: Context): OkHttpClient {
        // Allows both plain HTTP and TLS; the TLS spec starts from MODERN_TLS but widens to every
        // cipher suite and TLS version the platform socket enables. With retryOnConnectionFailure,
        // OkHttp itself retries some failed connections before ApiCallback.onFailure is reached.
        // HeaderInterceptor is an application interceptor, so it runs once per call, cloned
        // retries included.
        val builder = OkHttpClient.Builder()
            .cache(Cache(context.cacheDir, cacheSize))
            .connectionSpecs(listOf(ConnectionSpec.CLEARTEXT,
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .allEnabledCipherSuites()
                    .allEnabledTlsVersions()
                    .build()))
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(HeaderInterceptor)
        return builder.build()
    }

    private fun createApi(context: Context): ApiService {
        // The base URL comes from the alvanex.server system property when it is set, and from the
        // built-in default otherwise. Retrofit rejects a base URL whose path does not end in /.
        val retrofit = Retrofit.Builder()
            .client(createOkHttpClient(context))
            .baseUrl(System.getProperty("alvanex.server", "https://api.service.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }

    /**
     * Retries or exits when a button of the network error dialog is pressed; any other button
     * value is ignored.
     */
    class NetworkErrorClickListener(private val call: Call<ApiResponse<Any>>,
                                    private val callback: Callback<ApiResponse<Any>>,
                                    private val context: Context
    ): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                // A Retrofit Call can run only once, so its clone is enqueued. Reusing the same
                // callback sends the result, or another popup after a further timeout, through the
                // original ApiCallback and LiveData.
                DialogInterface.BUTTON_POSITIVE -> {
                    // 재호출
                    call.clone().enqueue(callback) // 재호출
                }
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity; a non-Activity context throws ClassCastException here.
                DialogInterface.BUTTON_NEGATIVE -> {
                    // 앱 종료
                    ActivityCompat.finishAffinity(context as Activity)
                }
            }
        }
    }
}
