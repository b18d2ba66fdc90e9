/*
 * Applies a main-info response to MainActivity's adapter and shows the day's popups. A code other
 * than "0000" shows an error popup. Otherwise, old header and ad rows are replaced: a banner
 * header goes to the top and one ad row goes after the leading header, channel and partner rows.
 * Popups appear only while App.popupsPending is set, and MyAlarmYn is posted on EventBus when any
 * alert flag is "Y".
 */
package app.core

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.MainAdapterItem
import app.api.model.MainInfoResponse
import app.api.model.MyAlarmYn
import app.ui.dialog.EventPopupDialog
import app.ui.dialog.TextPopupDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

public class DataUpdateObserver<T> internal constructor(private val activity: MainActivity) : Observer<T> {
    override fun onChanged(data: T) {

        val response = data as ApiResponse<*>?
        response?.let {
            activity.dismissProgress()
            if (response.code != "0000") {
                activity.showErrorPopup(it)
            } else {
                val adapter = activity.mainAdapter
                val l = response.result!! as MainInfoResponse

                // Walks from the end so that removeAt does not shift indices still to be checked.
                var d = adapter.items.size - 1
                while (d >= 0) {
                    if (adapter.items[d].type == adapter.TYPE_HEADER || adapter.items[d].type == adapter.TYPE_AD) {
                        adapter.items.removeAt(d)
                        adapter.notifyItemRemoved(d)
                    }
                    --d
                }
                var pos = 0
                if (!l.banners.isNullOrEmpty()) {
                    adapter.homeBannerList = l.banners!!
                    adapter.items.add(pos, MainAdapterItem(adapter.TYPE_HEADER, l.banners))
                    adapter.notifyItemInserted(pos)
                    if (adapter.enabled) adapter.listener.onItemsInserted()
                }
                // Inserts the ad before the first row that is not a header, channel or partner
                // type. For example, [HEADER, CHANNEL, PARTNER, X] gives pos 3. A list made only
                // of those types, such as [HEADER, CHANNEL], gives pos 2, which is the end, and an
                // empty list leaves pos at 0. Only the first bannerSash entry is used.
                if (!l.bannerSash.isNullOrEmpty()) {
                    var i = 0
                    val len = adapter.items.size
                    while (i < len) {
                        if (adapter.items[i].type == adapter.TYPE_HEADER
                            || adapter.items[i].type == adapter.TYPE_CHANNEL
                            || adapter.items[i].type == adapter.TYPE_PARTNER
                            || adapter.items[i].type == adapter.TYPE_PARTNER_IMAGE
                            || adapter.items[i].type == adapter.TYPE_PARTNER_MORE
                        ) {
                            if (i == adapter.items.size - 1) {
                                pos = adapter.items.size
                            }
                        } else {
                            pos = i
                            break
                        }
                        ++i
                    }
                    adapter.items.add(pos, MainAdapterItem(adapter.TYPE_AD, l.bannerSash!![0]))
                    adapter.notifyItemInserted(pos)
                    if (adapter.enabled) adapter.listener.onItemsInserted()
                }
                // Cleared after the first successful response, so later refreshes insert rows
                // without calling onItemsInserted.
                adapter.enabled = false


                val day = Calendar.getInstance()
                day.time = Date()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val imageList = ArrayList<MainInfoResponse.PopImage>()
                val textList = ArrayList<MainInfoResponse.PopText>()

                imageList.addAll(l.popImages.orEmpty())
                textList.addAll(l.popTexts.orEmpty())

                val app = activity.application as App
                // Each popup compares today's yyyy-MM-dd date with a stored preference, and is
                // skipped when its key already holds today's date.
                if (app.popupsPending) {
                    // 행사 팝업
                    if (imageList.size > 0 && dateFormat.format(day.time) != App.prefs().getString("Event")) {
                        EventPopupDialog(activity, imageList).showIfNotFinishing()
                        app.popupsPending = false
                    }
                    // 텍스트 팝업
                    if (textList.size > 0) {
                        // Text popups are shown from the last entry to the first, one dialog for
                        // each entry whose "Text_Board_<seq>" key is not today's date.
                        var d = textList.size - 1
                        while (d >= 0) {
                            if (dateFormat.format(day.time) != App.prefs().getString(
                                    "Text_Board_${textList[d].seq}"
                                )
                            ) {
                                TextPopupDialog(activity, textList[d]).showIfNotFinishing()
                                app.popupsPending = false
                            }
                            --d
                        }
                    }
                }
                val alert = l.myAlert
                alert?.run {
                    // Posts MyAlarmYn(true) if any of the three flags is "Y"; nothing is posted
                    // when none is "Y" or when myAlert is null.
                    if (alertSerYn == "Y" || alertEvtYn == "Y" || alertNotYn == "Y") {
                        EventBus.getDefault().post(MyAlarmYn(true))
                    }
                }
            }
        }
    }
}
