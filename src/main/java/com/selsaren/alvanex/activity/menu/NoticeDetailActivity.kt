/*
 * Shows one notice, identified by a board sequence. It comes either from the board_seq query
 * parameter of a "com.selsaren.alvanex.pagemove" intent's data URI or from a board_seq extra.
 * onCreate resolves the sequence and finishes at once if none is found. Otherwise onRefresh
 * fetches the notice and fills the title, start date and content, relying on that earlier check
 * having set boardSeq.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.NoticeDetailResponse
import app.base.MenuActivity
import app.network.ApiCallback
import app.resources.ids.ViewIds
import app.ui.callback.FinishOnClickListener
import app.ui.dialog.HeaderController
import app.ui.dialog.HeaderController.HeaderMode
import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call

class NoticeDetailActivity : MenuActivity() {
    /**
     * Null until onCreate reads it from the intent; whenever onRefresh runs from onCreate it has
     * been set.
     */
    private var boardSeq: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)

        HeaderController(
            HeaderMode.BACK_MENU,
            this,
            findViewById<Toolbar>(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)

        // The action is checked before the extra. A pagemove intent therefore ignores any
        // board_seq extra, and one without data leaves the field null, which finishes the screen.
        if (intent.action == "com.selsaren.alvanex.pagemove") {
            val data = intent.data
            if (data != null) {
                boardSeq = data.getQueryParameter("board_seq")
            }
        } else if (intent.hasExtra("board_seq")) {
            boardSeq = intent.getStringExtra("board_seq")
        }

        if (null != boardSeq) {
            onRefresh()
        } else {
            finish()
        }
    }

    override fun onRefresh() {
        val repository = App.apiClient()
        // The !! relies on onCreate calling this only after its null check.
        val seq = boardSeq!!
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (repository.api.getNoticeByLang(mapOf("board_seq" to seq)) as Call<ApiResponse<Any>>)
            .enqueue(ApiCallback(repository, this, liveData))
        liveData.observe(this, object : Observer<ApiResponse<Any>?> {
            override fun onChanged(data: ApiResponse<Any>?) {
                // On "5002" the dialog's button is given FinishOnClickListener for this activity.
                // Codes other than "0000" and "5002" go to showErrorPopup.
                when (data!!.code) {
                    "0000" -> {
                        findViewById<TextView>(ViewIds.notice_title).text =
                            ((data.result as NoticeDetailResponse).title)

                        // Only the date part of startDt is shown, as year.month.day. with a
                        // trailing dot.
                        findViewById<TextView>(ViewIds.notice_period).text = DateFormat.format(
                            "yyyy.MM.dd.",
                            ((data.result as NoticeDetailResponse).startDt)
                        ).toString()

                        findViewById<TextView>(ViewIds.notice_content).text =
                            ((data.result as NoticeDetailResponse).content)
                    }

                    "5002" -> {
                        (
                            MessageDialog.Builder(
                                this@NoticeDetailActivity,
                                null,
                                data.message,
                                R.string.popup_button_ok,
                                null,
                                FinishOnClickListener(this@NoticeDetailActivity)
                            ).build()
                        ).showIfNotFinishing()
                    }

                    else -> {
                        this@NoticeDetailActivity.showErrorPopup(data) // 서버 메시지 혹은 공통 메시지
                    }
                }
            }
        })
    }
}
