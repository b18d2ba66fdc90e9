package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * event is null when absent; Event also serves as the item type of EventListResponse.
 */
data class EventInfoResponse(
    @SerializedName("event")
    var event: Event?
) {
    /**
     * The three dates are Long and stay 0 if missing or null in the response.
     */
    data class Event(
        @SerializedName("board_seq")
        var board_seq: String?, //이벤트 seq
        @SerializedName("title")
        var title: String?, // 타이틀
        @SerializedName("reg_dt")
        var reg_dt: Long, //등록 일자
        @SerializedName("evt_st_dt")
        var evt_st_dt: Long, //이벤트 시작 일자
        @SerializedName("evt_ed_dt")
        var evt_ed_dt: Long, //이벤트 종료 일자
        @SerializedName("stat")
        var stat: String?,
        @SerializedName("board_stat")
        var board_stat: String?,
        @SerializedName("target_url")
        var target_url: String?, //이동 url
        @SerializedName("target_url_type")
        var target_url_type: String?, //URL type
        @SerializedName("content_img_full_path")
        var content_img_full_path: String?,
        @SerializedName("app_img_full_path")
        var app_img_full_path: String?
    )
}
