/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Each method
 * turns its arguments into a request and returns a Call whose converter decodes the response into
 * ApiResponse with the declared data type. Most routes are POSTs whose body is either a Map of
 * fields or a request model. The /process/PK* routes form numbered steps, while the api routes
 * read or update user, partner, notice, FAQ, inquiry, event and setting data. Nothing is sent
 * until the caller executes or enqueues the returned Call.
 */
package app.network

import app.api.model.AccessTokenResponse
import app.api.model.ActivityInfoRequest
import app.api.model.ActivityInfoResponse
import app.api.model.AppCallResponse
import app.api.model.AppVersion
import app.api.model.ApiResponse
import app.api.model.AuthKeysResponse
import app.api.model.AuthTokenResponse
import app.api.model.BackupKeyResponse
import app.api.model.DeviceTokenResponse
import app.api.model.EncMailTokenResponse
import app.api.model.EncUserCodeResponse
import app.api.model.EventInfoResponse
import app.api.model.EventListRequest
import app.api.model.EventListResponse
import app.api.model.FaqCategoryListResponse
import app.api.model.FaqListResponse
import app.api.model.HomeChannelListResponse
import app.api.model.HomePartnerListResponse
import app.api.model.HomePartnerResponse
import app.api.model.InquiryDetailResponse
import app.api.model.InquiryListRequest
import app.api.model.InquiryReplyListRequest
import app.api.model.InquiryListResponse
import app.api.model.InquiryReplyRequest
import app.api.model.InstInquiryRequest
import app.api.model.MainInfoResponse
import app.api.model.MasterFailCountResponse
import app.api.model.MasterKeyResponse
import app.api.model.MasterUsedTypeRequest
import app.api.model.MyAlertListRequest
import app.api.model.MyAlertListResponse
import app.api.model.NationListResponse
import app.api.model.NoticeDetailResponse
import app.api.model.NoticeListResponse
import app.api.model.PK14Master001Request
import app.api.model.PK16Master001Request
import app.api.model.PK16Master003Request
import app.api.model.PartnerAuthInfoRequest
import app.api.model.PartnerInfoRequest
import app.api.model.PartnerJoinInfoRequest
import app.api.model.PartnerKeyResponse
import app.api.model.PartnerSpResponse
import app.api.model.PasskeyMasterRequest
import app.api.model.PushDataResponse
import app.api.model.ReqChangeMasterSp
import app.api.model.ReqGetFaqCateList
import app.api.model.ReqGetFaqList
import app.api.model.ReqGetHomePartnerList
import app.api.model.ReqGetNoticeListByLang
import app.api.model.ReqPK19Master001
import app.api.model.ReqPK19Master002
import app.api.model.ReqPK4Master002
import app.api.model.ReqPK6Master001
import app.api.model.ReqPk11Master001
import app.api.model.ReqPk11Master002
import app.api.model.ReqRegisterComplete
import app.api.model.ReqRegisterPartnerInfo
import app.api.model.ReqRestorePush
import app.api.model.ReqUpdateSetting
import app.api.model.ResGetPartnerAuthInfo
import app.api.model.ResGetPartnerDetail
import app.api.model.ResGetPartnerInfo
import app.api.model.ResGetPartnerJoinInfo
import app.api.model.ResGetSettingList
import app.api.model.ResInquiryList
import app.api.model.ResPK11Master002
import app.api.model.ResPK11Master003
import app.api.model.ResPK12Master001
import app.api.model.ResPK14Master002
import app.api.model.ResPk9Master002
import app.api.model.ResS3Upload
import app.api.model.ResTermsList
import app.api.model.RevokedReasonListResponse
import app.api.model.SysLogRequest
import app.api.model.Telecom
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Each Call can run only once. execute() blocks the calling thread, which on Android must not be
 * the main thread, while enqueue() delivers the result to a callback. Use clone() to send the same
 * request again.
 */
interface ApiService {

    /**
     * A Map body is serialized as one object with a field per entry. Because a Map route accepts
     * any keys, nothing here checks which keys the server expects.
     */
    @POST("/api/common/appVersion/getCodeVersion")
    fun getCodeVersion(@Body body: Map<String, String>): Call<ApiResponse<AppVersion>>

    @POST("/process/PK1Master002")
    fun fetchPk1Master002(@Body body: Map<String, String>): Call<ApiResponse<AuthTokenResponse>>

    @POST("/process/PK1Master003")
    fun fetchPk1Master003(@Body body: Map<String, String>): Call<ApiResponse<EncUserCodeResponse>>

    @POST("/process/PK1Master004")
    fun fetchPk1Master004(@Body body: ReqRegisterComplete?): Call<ApiResponse<DeviceTokenResponse>>

    @POST("/process/PK1Master006")
    fun fetchPk1Master006(@Body body: Map<String, String>): Call<ApiResponse<Unit>>

    /**
     * PK4Master003 and PK18Master003 both decode PartnerSpResponse, so changing that model affects
     * both routes.
     */
    @POST("/process/PK4Master003")
    fun fetchPk4Master003(@Body body: Map<String, String>): Call<ApiResponse<PartnerSpResponse>>

    /**
     * This route and six other PK*Master001 steps (PK11, PK19, PK7, PK6, PK16, PK14) all return
     * PushDataResponse, so a change to that model reaches all seven.
     */
    @POST("/process/PK10Master001")
    fun fetchPk10Master001(@Body body: MasterUsedTypeRequest?): Call<ApiResponse<PushDataResponse>>

    @POST("/process/PK9Master002")
    fun fetchPk9Master002(@Body body: ReqRestorePush?): Call<ApiResponse<ResPk9Master002>>

    /**
     * PK16Master003 declares no typed data, while PK16Master001 and 002 return PushDataResponse
     * and AuthKeysResponse.
     */
    @POST("/process/PK16Master003")
    fun fetchPk16Master003(@Body body: PK16Master003Request?): Call<ApiResponse<Unit>>

    @POST("/process/PK11Master001")
    fun fetchPk11Master001(@Body body: ReqPk11Master001?): Call<ApiResponse<PushDataResponse>>

    @POST("/process/PK19Master001")
    fun fetchPk19Master001(@Body body: ReqPK19Master001?): Call<ApiResponse<PushDataResponse>>

    @POST("/process/PK19Master002")
    fun fetchPk19Master002(@Body body: ReqPK19Master002?): Call<ApiResponse<MasterFailCountResponse>>

    @POST("/process/PK7Master001")
    fun fetchPk7Master001(@Body body: PasskeyMasterRequest?): Call<ApiResponse<PushDataResponse>>

    @POST("/process/PK7Master002")
    fun fetchPk7Master002(@Body body: Map<String, String>): Call<ApiResponse<MasterKeyResponse>>

    @POST("/process/PK7Master003")
    fun fetchPk7Master003(@Body body: ReqChangeMasterSp?): Call<ApiResponse<Unit>>

    @POST("/process/PK6Master001")
    fun fetchPk6Master001(@Body body: ReqPK6Master001?): Call<ApiResponse<PushDataResponse>>

    /**
     * Decodes into PartnerKeyResponse, whose fields stay null for any key the server leaves out.
     */
    @POST("/process/PK6Master002")
    fun fetchPk6Master002(@Body body: Map<String, String>): Call<ApiResponse<PartnerKeyResponse>>

    @POST("/process/PK6Master003")
    fun fetchPk6Master003(@Body body: ReqRegisterPartnerInfo?): Call<ApiResponse<Unit>>

    @POST("/process/PK4Master002")
    fun fetchPk4Master002(@Body body: ReqPK4Master002?): Call<ApiResponse<AppCallResponse>>

    @POST("/process/PK12Master001")
    fun fetchPk12Master001(@Body body: Map<String, String>): Call<ApiResponse<ResPK12Master001>>

    @POST("/process/PK2Master001")
    fun fetchPk2Master001(@Body body: Map<String, String>): Call<ApiResponse<AccessTokenResponse>>

    /**
     * PK11Master001, 002 and 003 each decode a different type: PushDataResponse, ResPK11Master002
     * and ResPK11Master003. The first two take request models, while 003 takes a Map.
     */
    @POST("/process/PK11Master002")
    fun fetchPk11Master002(@Body body: ReqPk11Master002?): Call<ApiResponse<ResPK11Master002>>

    @POST("/process/PK11Master003")
    fun fetchPk11Master003(@Body body: Map<String, String>): Call<ApiResponse<ResPK11Master003>>

    @POST("/process/PK9Master001")
    fun fetchPk9Master001(@Body body: Map<String, String>): Call<ApiResponse<BackupKeyResponse>>

    @POST("/process/PK16Master001")
    fun fetchPk16Master001(@Body body: PK16Master001Request?): Call<ApiResponse<PushDataResponse>>

    @POST("/process/PK8Master001")
    fun fetchPk8Master001(@Body body: Map<String, String>): Call<ApiResponse<Unit>>

    /**
     * PK14Master001 to 004 decode four different types in turn: PushDataResponse,
     * ResPK14Master002, EncMailTokenResponse and untyped data.
     */
    @POST("/process/PK14Master001")
    fun fetchPk14Master001(@Body body: PK14Master001Request?): Call<ApiResponse<PushDataResponse>>

    @POST("/process/PK14Master002")
    fun fetchPk14Master002(@Body body: Map<String, String>): Call<ApiResponse<ResPK14Master002>>

    @POST("/process/PK14Master003")
    fun fetchPk14Master003(@Body body: Map<String, String>): Call<ApiResponse<EncMailTokenResponse>>

    /**
     * Data is declared as Any, so the converter picks a generic representation and callers must
     * check its runtime type before use.
     */
    @POST("/process/PK14Master004")
    fun fetchPk14Master004(@Body body: Map<String, String>): Call<ApiResponse<Any>>

    @POST("/process/PK16Master002")
    fun fetchPk16Master002(@Body body: Map<String, String>): Call<ApiResponse<AuthKeysResponse>>

    @POST("/process/PK18Master003")
    fun fetchPk18Master003(@Body body: Map<String, String>): Call<ApiResponse<PartnerSpResponse>>

    @POST("/api/user/getMainInfo")
    fun getMainInfo(@Body body: Map<String, String>): Call<ApiResponse<MainInfoResponse>>

    /**
     * Typed request bodies such as ReqGetNoticeListByLang take their field names from the model's
     * annotations, unlike Map bodies, whose keys come from the caller.
     */
    @POST("/api/notice/getNoticeListByLang")
    fun getNoticeListByLang(@Body body: ReqGetNoticeListByLang?): Call<ApiResponse<NoticeListResponse>>

    @POST("/api/notice/getNoticeByLang")
    fun getNoticeByLang(@Body body: Map<String, String>): Call<ApiResponse<NoticeDetailResponse>>

    @POST("/api/faq/getFaqCateList")
    fun getFaqCateList(@Body body: ReqGetFaqCateList?): Call<ApiResponse<FaqCategoryListResponse>>

    @POST("/api/faq/getFaqList")
    fun getFaqList(@Body body: ReqGetFaqList?): Call<ApiResponse<FaqListResponse>>

    @POST("/api/user/getHomePartnerList")
    fun getHomePartnerList(@Body body: ReqGetHomePartnerList?): Call<ApiResponse<HomePartnerListResponse>>

    /**
     * A path without a leading slash, like this one and several below, is resolved relative to the
     * base URL's path, while a path starting with a slash replaces that path. For a base URL
     * ending in /v1/, api/x gives /v1/api/x but /api/x gives /api/x. The two forms agree only when
     * the base URL has nothing after its root.
     */
    @POST("api/common/nation/getNationList")
    fun getNationList(@Body body: Map<String, String>): Call<ApiResponse<NationListResponse>>

    /**
     * The file part is added exactly as the caller built it, including its form name and filename,
     * while dir_type is sent as a part named dir_type. Retrofit skips a null part, so a null file
     * sends a request carrying dir_type alone.
     */
    @Multipart
    @POST("api/common/s3Upload")
    fun uploadToS3(@Part file: MultipartBody.Part?, @Part("dir_type") dirType: RequestBody?): Call<ApiResponse<ResS3Upload>>

    @POST("/api/user/getPartnerJoinInfo")
    fun getPartnerJoinInfo(@Body body: PartnerJoinInfoRequest?): Call<ApiResponse<ResGetPartnerJoinInfo>>

    @POST("/api/inquiry/getInquiryApp")
    fun getInquiryApp(@Body body: Map<String, String>): Call<ApiResponse<InquiryDetailResponse>>

    @POST("/api/partner/getPartnerInfo")
    fun getPartnerInfo(@Body body: PartnerInfoRequest?): Call<ApiResponse<ResGetPartnerInfo>>

    @POST("/api/user/getPartnerAuthInfo")
    fun getPartnerAuthInfo(@Body body: PartnerAuthInfoRequest?): Call<ApiResponse<ResGetPartnerAuthInfo>>

    @POST("api/user/updateLang")
    fun updateLang(@Body body: Map<String, String>): Call<ApiResponse<Unit>>

    /**
     * This is the only Map body with Int values, so its entries are serialized as numbers rather
     * than strings.
     */
    @POST("api/user/getHomePartner")
    fun getHomePartner(@Body body: Map<String, Int>): Call<ApiResponse<HomePartnerResponse>>

    // Plain GET against an absolute URL, parameters sent as the query string
    @GET
    fun postToUrl(@Url url: String?, @QueryMap queryMap: Map<String, String>): Call<ApiResponse<Telecom>>

    @POST("api/common/user/getRevokedReasonList")
    fun getRevokedReasonList(@Body body: Map<String, String>): Call<ApiResponse<RevokedReasonListResponse>>

    @POST("api/user/updatePushToken")
    fun updatePushToken(@Body body: Map<String, String>): Call<ApiResponse<Unit>>

    /**
     * PK1Master001 is declared here, apart from the other PK1 steps near the top, and declares no
     * typed data.
     */
    @POST("/process/PK1Master001")
    fun fetchPk1Master001(@Body body: Map<String, String>): Call<ApiResponse<Unit>>

    @POST("api/user/terms/list")
    fun getTermsList(@Body body: Map<String, String>): Call<ApiResponse<ResTermsList>>

    @POST("api/user/updateSetting")
    fun updateSetting(@Body body: ReqUpdateSetting?): Call<ApiResponse<Unit>>

    @POST("api/user/getSettingList")
    fun getSettingList(@Body body: Any?): Call<ApiResponse<ResGetSettingList>>

    @POST("api/user/revokePartner")
    fun revokePartner(@Body body: Map<String, String>): Call<ApiResponse<Unit>>

    @POST("/api/partner/getPartnerDetail")
    fun getPartnerDetail(@Body body: Map<String, String>): Call<ApiResponse<ResGetPartnerDetail>>

    @POST("api/user/getHomeChannelList")
    fun getHomeChannelList(@Body body: Map<String, String>): Call<ApiResponse<HomeChannelListResponse>>

    /**
     * Uses the /log prefix, the only declared path outside the api and process prefixes.
     */
    @POST("/log/insertSysLog")
    fun insertSysLog(@Body body: SysLogRequest?): Call<ApiResponse<Unit>>

    /**
     * The two inquiry list routes use different request and response types, InquiryReplyListRequest
     * with ResInquiryList and InquiryListRequest with InquiryListResponse. Keep them paired as
     * declared. Both submit routes decode data as Any?, so callers receive untyped values rather
     * than a model class.
     */
    @POST("/api/user/getActivityInfo")
    fun getActivityInfo(@Body body: ActivityInfoRequest?): Call<ApiResponse<ActivityInfoResponse>>

    @POST("/api/event/getEventList")
    fun getEventList(@Body body: EventListRequest?): Call<ApiResponse<EventListResponse>>

    @POST("/api/event/getEventInfo")
    fun getEventInfo(@Body body: Map<String, String>): Call<ApiResponse<EventInfoResponse>>

    @POST("/api/user/myalertList")
    fun getMyAlertList(@Body body: MyAlertListRequest?): Call<ApiResponse<MyAlertListResponse>>


    @POST("/api/inquiry/getInquiryListReplyApp")
    fun getInquiryListReplyApp(@Body body: InquiryReplyListRequest?): Call<ApiResponse<ResInquiryList>>

    @POST("/api/inquiry/getInquiryListApp")
    fun getInquiryListApp(@Body body: InquiryListRequest?): Call<ApiResponse<InquiryListResponse>>

    @POST("/api/inquiry/instInquiryReplyApp")
    fun submitInstInquiryReply(@Body body: InquiryReplyRequest?): Call<ApiResponse<Any>>

    @POST("/api/inquiry/instInquiryApp")
    fun submitInstInquiry(@Body body: InstInquiryRequest?): Call<ApiResponse<Any>>
}
