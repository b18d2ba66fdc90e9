/*
 * Shows one inquiry with its question, answer status, up to three attached images and a paged
 * reply list, and opens a reply screen for it. onCreate takes board_seq from a deep-link URI or an
 * extra, wires the clicks and the scroll listener, then calls loadData. loadData resets paging and
 * image state, fetches the detail, fills the views, hands imageUrls to imageViewer and, on success
 * only, starts loadReplies with isInit true. Later reply pages come from the scroll listener,
 * guarded by hasMoreReplies and isLoading.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.list.InquiryReplyAdapter
import app.base.MenuActivity
import app.ui.callback.InquiryDetailDialogListener
import app.resources.ids.ViewIds
import app.api.model.ApiResponse
import app.api.model.InquiryDetailResponse
import app.api.model.InquiryReplyListRequest
import app.api.model.ResInquiryList
import app.network.ApiCallback
import app.ui.dialog.HeaderController
import app.ui.dialog.ImageDialog
import app.ui.dialog.MessageDialog

import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

import java.util.Collections
import retrofit2.Call

/**
 * Implements its own holder interface by returning itself, so code that takes an
 * InquiryDetailActivityOwnerHolder can reach this screen.
 */
class InquiryDetailActivity : MenuActivity(), InquiryDetailActivity.InquiryDetailActivityOwnerHolder {
    /**
     * The screen InquiryDetailDialogListener closes.
     */
    interface InquiryDetailActivityOwnerHolder {
        fun getActivity(): InquiryDetailActivity
    }

    override fun getActivity(): InquiryDetailActivity = this

    /**
     * Full-size image URLs, one per thumbnail that had a thumbnail path, in thumbnail order;
     * cleared and refilled by each loadData.
     */
    var imageUrls = mutableListOf<String>()
    lateinit var imageViewer: ImageDialog
    /**
     * Inquiry key sent with every detail and reply request; replaced by the board_seq the reply
     * screen returns.
     */
    var boardSeq = ""
    /**
     * Next reply page, starting at 1 and growing only after a non-empty page: with 10 per page, 25
     * replies take pages 1, 2 and 3, then an empty page 4 ends paging.
     */
    var page = 1
    /**
     * Set false by an empty reply page, which stops bottom-scroll loads until loadData sets it
     * true again.
     */
    var hasMoreReplies = true
    /** True while a page of replies is out, so the bottom reached again does not ask for the same page. */
    var isLoading = false

    /**
     * Only request code 1996, the reply screen, is handled; on RESULT_OK its returned board_seq is
     * loaded from page 1, and a result without that extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1996) {
                boardSeq = data!!.getStringExtra("board_seq")!!
                page = 1
                loadData()
            }
        }
    }

    override fun onBackPressed() {
        if(closeDrawerIfOpen()) {
            // RESULT_OK goes back to the caller, whose list reloads. The screen finishes only when
            // closeDrawerIfOpen() returns true; otherwise this press ends here.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry_detail)

        HeaderController(HeaderController.HeaderMode.BACK_MENU, this, findViewById(ViewIds.toolbar), drawerLayout).applyStatusBarColor(Color.WHITE, true)

        imageViewer = ImageDialog(this)

        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // A pagemove intent carries board_seq as a URI query parameter; if the parameter is absent
        // boardSeq keeps its current value, and the intent data itself must be non-null.
        if (intent.action == "com.selsaren.alvanex.pagemove") {
            val uri = intent.data!!
            val param = uri.getQueryParameter("board_seq")
            if (param != null) {
                boardSeq = param
            }
        }

        // Read after the URI, so an explicit extra wins when both are present.
        if (intent.hasExtra("board_seq")) {
            boardSeq = intent.getStringExtra("board_seq")!!
        }

        // The viewer is shown first and then moved to a page; thumbnails 1, 2 and 3 use pages 0, 1
        // and 2.
        findViewById<ImageView>(ViewIds.thumbnail1).setOnDebouncedClick {
            imageViewer.showIfNotFinishing()
            imageViewer.setCurrentPage(0)
        }

        findViewById<ImageView>(ViewIds.thumbnail2).setOnDebouncedClick {
            imageViewer.showIfNotFinishing()
            imageViewer.setCurrentPage(1)
        }

        findViewById<ImageView>(ViewIds.thumbnail3).setOnDebouncedClick {
            imageViewer.showIfNotFinishing()
            imageViewer.setCurrentPage(2)
        }

        // Request code 1996 is what onActivityResult waits for.
        findViewById<Button>(ViewIds.answer_btn).setOnDebouncedClick {
            val intent = Intent(this, InquiryReplyActivity::class.java)
            intent.putExtra("board_seq", boardSeq)
            startActivityForResult(intent, 1996)
        }
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The top button is hidden only at offset 0; the INVISIBLE check keeps it from
                // being set again on every scroll.
                if (scrollY == 0) {
                    findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
                } else if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                    findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
                }

                // The largest offset is the last child's height minus the viewport, e.g. 2000 −
                // 800 = 1200; scrollY ≥ 1200 while moving down counts as the end, and scrolling up
                // there loads nothing.
                val lastChild = v.getChildAt(v.childCount - 1)
                if (scrollY >= lastChild.measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    // 스크롤이 끝에 도달한 경우 데이터 로드
                    if (hasMoreReplies && !isLoading) {
                        loadReplies(boardSeq, false)
                    }
                }
            }
        })
        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0, 0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }
        // The adapter is assigned before loadData(), because loadReplies reads the lateinit
        // replyAdapter.
        replyAdapter = InquiryReplyAdapter(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = replyAdapter

        loadData()
    }

    /**
     * loadReplies edits its replies list directly and calls notifyDataSetChanged itself.
     */
    lateinit var replyAdapter : InquiryReplyAdapter

    /**
     * Jumping to offset 0 gives a scroll change with scrollY not above oldScrollY, so the
     * listener's bottom test cannot start a load from it.
     */
    override  fun loadData() {
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).stopNestedScroll()
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
        imageUrls.clear()
        hasMoreReplies = true
        page = 1
        findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)

        val apiClient = App.apiClient()
        var param = Collections.singletonMap("board_seq", boardSeq)
        // A fresh LiveData per call is passed to ApiCallback and observed with this activity as
        // owner, so responses are handled only while the screen is active.
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (apiClient.api.getInquiryApp(param) as Call<ApiResponse<Any>>).enqueue(ApiCallback(apiClient, this@InquiryDetailActivity, liveData))
        liveData.observe(this@InquiryDetailActivity, Observer<ApiResponse<Any>?> { response ->
                if (response != null) {
                    // Code 5002 shows the server message with InquiryDetailDialogListener;
                    // returning leaves the views unfilled and loads no replies. Codes other than
                    // 5002 and 0000 go to showErrorPopup.
                    if (response.code == "5002") {
                        (
                            MessageDialog.Builder(
                                this@InquiryDetailActivity,
                                null,
                                response.message!!,
                                R.string.popup_button_ok,
                                null,
                                InquiryDetailDialogListener(this@InquiryDetailActivity, response)
                            ).build()
                        ).showIfNotFinishing()
                        return@Observer
                    } else if (response.code == "0000") {
                        // The cast throws if the result is not an InquiryDetailResponse; the title
                        // reads as [type_name] title.
                        var result = response.result as InquiryDetailResponse

                        (findViewById<TextView>(ViewIds.question_title)).setText("[${result.type_name.toString()}] ${result.title.toString()}")
                        (findViewById<TextView>(ViewIds.question_date)).setText(DateFormat.format("yyyy.MM.dd HH:mm:ss", result.reg_dt).toString())
                        (findViewById<TextView>(ViewIds.question_content)).setText(result.content)
                        var answerIcon = findViewById<ImageView>(ViewIds.answer_icon)

                        // Statuses "2" and "1" only pick an icon; any other value, null included,
                        // marks the inquiry closed by hiding the answer button and showing the
                        // closed notice.
                        when (result.answer_stat) {
                            "2" -> answerIcon.setImageResource(R.drawable.answer_icon)
                            "1" -> answerIcon.setImageResource(R.drawable.question_icon)
                            else -> {
                                answerIcon.setImageResource(R.drawable.q_end_icon)
                                findViewById<Button>(ViewIds.answer_btn).visibility = View.GONE
                                findViewById<TextView>(ViewIds.question_end).visibility = View.VISIBLE
                            }
                        }

                        (result.thumb_full_path1).let {
                            // An empty first thumbnail path hides the whole image row as well as
                            // thumbnail1.
                            if (it.isNullOrEmpty()) {
                                findViewById<ImageView>(ViewIds.thumbnail1).visibility = View.GONE
                                findViewById<LinearLayout>(ViewIds.image_layout).visibility = View.GONE
                            } else {
                                Glide.with(this@InquiryDetailActivity)
                                    .load(it)
                                    .placeholder(R.drawable.p_dummy_img)
                                    .into(findViewById<ImageView>(ViewIds.thumbnail1))
                                // The viewer gets the full-size path; a thumbnail whose full path
                                // is null throws here.
                                imageUrls.add(result.img_full_path1!!)
                            }
                        }
                        (result.thumb_full_path2).let {
                            // Thumbnails 2 and 3 hide only their own view, so imageUrls ends with
                            // 0 to 3 entries.
                            if (it.isNullOrEmpty()) findViewById<ImageView>(ViewIds.thumbnail2).visibility = View.GONE
                            else {
                                Glide.with(this@InquiryDetailActivity)
                                    .load(it)
                                    .placeholder(R.drawable.p_dummy_img)
                                    .into(findViewById<ImageView>(ViewIds.thumbnail2))
                                imageUrls.add(result.img_full_path2!!)
                            }
                        }
                        (result.thumb_full_path3).let {
                            if (it.isNullOrEmpty()) findViewById<ImageView>(ViewIds.thumbnail3).visibility = View.GONE
                            else {
                                Glide.with(this@InquiryDetailActivity)
                                    .load(it)
                                    .placeholder(R.drawable.p_dummy_img)
                                    .into(findViewById<ImageView>(ViewIds.thumbnail3))
                                imageUrls.add(result.img_full_path3!!)
                            }
                        }
                        imageViewer.setImages(imageUrls)

                        // isInit true makes this first page replace whatever the adapter still
                        // holds.
                        loadReplies(boardSeq, true)
                    } else {
                        showErrorPopup(response)
                    }
                }
            })
    }

    /**
     * Asks for page `page` with size 10; with isInit the adapter is emptied when the response
     * arrives, not when the request goes out, so old replies stay visible until then.
     */
    fun loadReplies(boardSeq: String, isInit: Boolean) {
        isLoading = true
        val request = InquiryReplyListRequest((page).toString(), "10", boardSeq)
        val apiClient = App.apiClient()
        val liveData = MutableLiveData<ApiResponse<Any>>()
        (apiClient.api.getInquiryListReplyApp(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(apiClient, this@InquiryDetailActivity, liveData))
        liveData.observe(
            this@InquiryDetailActivity
        ) { response ->
            if (response != null) {
                // Cleared on any non-null response, error codes included, so the same page can be
                // asked for at the next bottom scroll.
                isLoading = false
                if (response.code == "0000") {
                    if (isInit) {
                        replyAdapter.replies.clear()
                        replyAdapter.notifyDataSetChanged()
                    }

                    var result = response.result as ResInquiryList
                    // An empty or null page ends paging; the empty-state layout replaces the list
                    // only when the adapter holds no replies, so earlier replies stay on screen.
                    if (result.replyList.isNullOrEmpty()) {
                        hasMoreReplies = false

                        if(replyAdapter.replies.size == 0) {
                            findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
                            findViewById<LinearLayout>(ViewIds.answer_empty).visibility = View.VISIBLE
                        }
                    } else {
                        hasMoreReplies = true
                        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.answer_empty).visibility = View.GONE
                        // Null entries are dropped, and page advances only here, so the next
                        // request follows the page just shown.
                        replyAdapter.replies.addAll(result.replyList!!.filterNotNull())
                        replyAdapter.notifyDataSetChanged()
                        page++
                    }
                } else {
                    showErrorPopup(response)
                }
            }
        }
    }
}
