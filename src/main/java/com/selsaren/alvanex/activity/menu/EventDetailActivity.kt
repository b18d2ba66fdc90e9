/*
 * Shows one event post identified by board_seq, taken from the data URI of a "pagemove" intent or
 * from an extra; without it the screen closes at once. onCreate wires a share button that builds a
 * shareable link and makes the event image open the event's target link. loadData then fetches the
 * event through ApiCallback into a fresh LiveData. A success fills the title, period and image and
 * stores the target type and code for the image click. Code "5002" opens a dialog handled by
 * EventDetailDialogListener, and any other code goes to showErrorPopup.
 */
package com.selsaren.alvanex.activity.menu

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import app.api.model.ApiResponse
import app.api.model.EventInfoResponse
import app.api.model.LinkUrl
import app.base.MenuActivity
import app.ui.callback.EventDetailDialogListener
import app.common.BoardType
import app.common.AlvanexType
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.restore.LinkHandler
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode
import app.ui.dialog.MessageDialog

import com.bumptech.glide.Glide
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing

import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import retrofit2.Call

import java.net.URLEncoder

class EventDetailActivity : MenuActivity(), EventDetailActivity.EventDetailActivityOwnerHolder {
    /**
     * The screen EventDetailDialogListener closes.
     */
    interface EventDetailActivityOwnerHolder {
        fun getActivity(): EventDetailActivity
    }

    override fun getActivity(): EventDetailActivity = this

    /**
     * eventType and eventCode stay null until a load succeeds, so tapping the image before then
     * hands nulls to LinkUrl.
     */
    var eventType: String? = null
    var eventCode: String? = null
    /**
     * Required for this screen: onCreate finishes the activity when it is null, and loadData
     * asserts it non-null.
     */
    var boardSeq: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        HeaderController(HeaderMode.BACK_MENU, this, findViewById(ViewIds.toolbar), drawerLayout)
            .applyStatusBarColor(Color.WHITE, true)

        findViewById<ImageButton>(ViewIds.share_button).setOnDebouncedClick {
            val title = getString(R.string.app_name)
            val boardType = BoardType.Event
            val seq = boardSeq
            // The link wraps a relative URI inside the url parameter. With seq "42" the inner URI
            // is the Event label path followed by detail?board_seq=42. It is URL-encoded as a
            // whole, and app_link_type (the board type code) and app_link_seq=42 are appended
            // beside it. With no seq, the inner path ends in list instead.
            val url = Uri.parse("https://api.service-host.example/api/event/app/event.do")
                .buildUpon()
                .appendQueryParameter("scheme", AlvanexType.Share.key)
                .build()
                .let { currentUrl ->
                    val urlUri = Uri.Builder()
                        .path(boardType.label)
                    if (seq.isNullOrEmpty()) {
                        urlUri.appendPath("list")
                    } else {
                        urlUri.appendPath("detail")
                            .appendQueryParameter("board_seq", seq)
                    }

                    currentUrl.buildUpon()
                        .appendQueryParameter("url", URLEncoder.encode(urlUri.build().toString(), Charsets.UTF_8.name()))
                        .appendQueryParameter("app_link_type", boardType.code.toString())
                        .appendQueryParameter("app_link_seq", seq)
                        .build().toString()
                }
            // A plain-text send intent lets any app that accepts shared text receive the link,
            // with the app name as subject.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            title?.apply { intent.putExtra(Intent.EXTRA_SUBJECT, title) }
            intent.putExtra(Intent.EXTRA_TEXT, url)
            Intent.createChooser(intent, "")?.apply { startActivity(this) }
        }

        // The tap uses whatever target type and code the latest successful load stored.
        findViewById<ImageView>(ViewIds.event_image).setOnDebouncedClick {
            LinkHandler(this).openLink(
                LinkUrl(eventType, eventCode)
            )
        }

        // A pagemove intent carries board_seq in its data URI query. Other launches may carry it
        // as a string extra, and that extra is read only when the action is not pagemove.
        if (intent.action == "com.selsaren.alvanex.pagemove") {
            val data = intent.data
            if (data != null) {
                boardSeq = data.getQueryParameter("board_seq")
            }
        } else if (intent.hasExtra("board_seq")) {
            boardSeq = intent.getStringExtra("board_seq")
        }

        if (boardSeq != null) {
            loadData()
        } else {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        val service = App.apiClient()
        // The assertion holds because onCreate calls this only after checking boardSeq against
        // null.
        val seq = boardSeq!!
        // Each call makes its own LiveData and observer, so a repeated load gets its own response.
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (service.api.getEventInfo(mapOf("board_seq" to seq)) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, this, liveData))
        liveData.observe(this, Observer<ApiResponse<Any>?> {
            // A null value carries no response and is ignored.
            if (it == null) return@Observer
            when (it.code) {
                "0000" -> {
                    // A success is assumed to carry an EventInfoResponse with a non-null event;
                    // either assumption failing throws here.
                    val result = it.result as EventInfoResponse
                    val event = result.event!!
                    eventType = event.target_url_type
                    eventCode = event.target_url
                    findViewById<TextView>(ViewIds.event_title).text = event.title
                    // Start and end are formatted as four-digit year, month and day separated by
                    // dots.
                    val eventStartDate = DateFormat.format("yyyy.MM.dd", event.evt_st_dt).toString()
                    val eventEndDate = DateFormat.format("yyyy.MM.dd", event.evt_ed_dt).toString()
                    findViewById<TextView>(ViewIds.event_period).apply {
                        // An ended event shows the end badge before its period; all other states
                        // show the bare period.
                        if (event.board_stat == "3") //종료
                            text = getString(R.string.event_end_event_badge) + " " + eventStartDate + " ~ " + eventEndDate
                        else
                            text = "$eventStartDate ~ $eventEndDate"
                    }

                    // The image is loaded only when a path is given; otherwise the image view
                    // keeps what the layout set.
                    if (event.content_img_full_path != null) {
                        Glide.with(this)
                            .load(event.content_img_full_path)
                            .into(findViewById<ImageView>(ViewIds.event_image))
                    }
                }
                "5002" -> (
                    MessageDialog.Builder(this, null, it.message, R.string.popup_button_ok, null, EventDetailDialogListener(this, it)).build()
                ).showIfNotFinishing()
                else -> showErrorPopup(it)
            }
        })
    }
}
