/*
 * Gson response model for alert data: myalert_list groups alert items into notice, service and
 * event lists, and myalert carries three per-category flag strings. MyAlertYn is also reused by
 * MainInfoResponse.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MyAlertListResponse (
    @SerializedName(value = "myalert_list")
    var myAlertList: MyAlertDivision?,
    @SerializedName(value = "myalert")
    var myAlert: MyAlertYn?
) {
    /**
     * Each of the three lists is nullable on its own, so a missing category key gives null rather
     * than an empty list.
     */
    data class MyAlertDivision(
        @SerializedName(value = "notice_alert_list")
        var noticeAlertList: List<MyAlertItem>?,
        @SerializedName(value = "service_alert_list")
        var serviceAlertList: List<MyAlertItem>?,
        @SerializedName(value = "event_alert_list")
        var eventAlertList: List<MyAlertItem>?
    ) {
        /**
         * regDt is the only non-null, numeric field. The other keys are nullable strings.
         */
        data class MyAlertItem(
            @SerializedName(value = "seq")
            var seq: String?,
            @SerializedName(value = "reg_dt")
            var regDt: Long,
            @SerializedName(value = "title")
            var title: String?,
            @SerializedName(value = "ref_main_seq")
            var refMainSeq: String?,
            @SerializedName(value = "ref_sub_seq")
            var refSubSeq: String?,
            @SerializedName(value = "type")
            var type: String?
        ) : Serializable
    }

    /**
     * The three flags are nullable strings read from alert_ser_yn, alert_not_yn and alert_evt_yn.
     * Their values are not checked here.
     */
    data class MyAlertYn(
        @SerializedName(value = "alert_ser_yn")
        var alertSerYn: String?,
        @SerializedName(value = "alert_not_yn")
        var alertNotYn: String?,
        @SerializedName(value = "alert_evt_yn")
        var alertEvtYn: String?
    ) : Serializable
}
