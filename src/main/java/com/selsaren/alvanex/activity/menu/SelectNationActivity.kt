/*
 * Shows a list of nations grouped under first-letter markers, with a narrow letter bar beside it
 * that scrolls the list when touched. The nations come from the launching intent's "nation_list"
 * extra or from the server through onRefresh. Both paths run showNationList, which rebuilds items
 * (header, markers and nations in row order) and indexItems (markers only), then give items to a
 * new NationAdapter. The bar's touch listener maps the touched bar row to a marker in indexItems
 * and scrolls the main list to that marker's stored row. It also shows the marker's letter in an
 * overlay, which indexHandler hides one second after the finger lifts.
 */
package com.selsaren.alvanex.activity.menu

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.NationListResponse.NationInfo
import app.api.model.NationListResponse
import app.base.MenuActivity
import app.ui.dialog.HeaderController
import app.ui.list.NationAdapter
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import java.io.Serializable

class SelectNationActivity : MenuActivity() {
    /**
     * Filled from the intent extra in onCreate, or cleared and refilled in place by onRefresh.
     */
    private var nationList: ArrayList<NationInfo> = arrayListOf()
    /**
     * Header, letter markers and nations in display row order; the same list object goes to each
     * new NationAdapter, and showNationList clears and refills it.
     */
    private val items = arrayListOf<IndexItem>()
    /**
     * Only the letter markers: position i here is row i of the letter bar, and each marker's
     * getIndexPosition() is its row in items. showNationList replaces this list, and the touch
     * listener reads the field at event time, so it always uses the latest one.
     */
    private var indexItems = arrayListOf<IndexItem>()
    /** Runs the delayed hide of the letter overlay; a new press drops the one still pending. */
    private val indexHandler = Handler()

    /**
     * Non-nation row of the combined list: either the single header (content_type
     * "nation_index_header") or a letter marker holding its letter and its own row number in
     * items.
     */
    data class NationIndex(
        val content_type: String,
        val index_content: String?,
        val index_position: Int
    ) : Serializable, IndexItem {
        // 1: 헤더, 2: 인덱스 아이템
        override fun getViewType(): Int {
            // Any content_type other than the header string counts as a marker, type 2.
            return if (content_type == "nation_index_header") 1 else 2
        }

        override fun getIndexPosition(): Int? {
            return index_position
        }

        // Zero-argument copy required by IndexItem; it sits beside the data class's generated copy
        // with parameters and builds an equal new instance.
        override fun copy(): NationIndex? {
            return NationIndex(content_type, index_content, index_position)
        }

        override fun getIndexContent(): String? {
            // The header carries no letter, so it yields null whatever index_content holds.
            return if (content_type == "nation_index_header") null
            else {
                index_content
            }
        }

        override fun getNation(): NationInfo? {
            return null
        }
    }

    /**
     * Adapter for the letter bar; it only binds letters, and touches are handled by the listener
     * added in onCreate.
     */
    class IndexAdapter(val context: Context?,
                       private val list: List<IndexItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return this.list.size
        }

        override fun onBindViewHolder(mholder: RecyclerView.ViewHolder, position: Int) {
            val item = this.list[position]
            when (mholder) {
                is IndexViewHolder -> {
                    // The letter is read from the copy's index_content field directly, not through
                    // getIndexContent.
                    val index = item.copy()
                    mholder.itemView.findViewById<TextView>(R.id.nation_index).text = index!!.index_content
                }
            }
        }

        override fun onCreateViewHolder(`parent`: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_nation_index_bar, parent, false)
            // 인덱스 바 높이를 아이템 수로 나눠 각 인덱스의 높이로 사용
            val itemHeight = parent.measuredHeight / itemCount
            val itemWidth = parent.measuredWidth
            view.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
            return IndexViewHolder(view)
        }

        inner class IndexViewHolder(`itemView`: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Expects nationlist sorted by nationNameEng: a marker is added each time a nation's first
     * letter differs from the previous one's, so in an unsorted list the same letter can get more
     * than one marker.
     */
    fun showNationList(nationlist : ArrayList<NationInfo>) {
        // 초기화
        items.clear()
        indexItems.clear()

        // items 세팅
        items.add(NationIndex("nation_index_header", null, 0))
        var firstChar = ""
        var idx = 1
        val orgSize = nationlist.size
        for (count in 0 until orgSize) {
            val current = nationlist[count].nationNameEng.substring(0, 1)
            if (firstChar == current) {
                items.add(nationlist[count])
            } else {
                firstChar = nationlist[count].nationNameEng.substring(0, 1)
                // count + idx is this marker's row in items, because one header, idx - 1 earlier
                // markers and count earlier nations come before it. For Albania, Angola, Brazil
                // this puts A at row 1 (0 + 1), B at row 4 (2 + 2) and Brazil at row 5.
                items.add(NationIndex("nation_index_index", firstChar, count + idx))
                items.add(nationlist[count])
                idx++
            }
        }

        // Keeps entries whose getViewType() is 2, which for NationIndex means every marker and
        // never the header.
        val fitItems = arrayListOf<IndexItem>()
        for (item in items) {
            // 헤더가 아니면 인덱스 아템으로 판단
            if (item.getViewType() == 2) {
                fitItems.add(item)
            }
        }
        indexItems = fitItems

        // 국가 인덱스 리스트 세팅
        val indexRecyclerView = findViewById<RecyclerView>(R.id.nation_index_bar)
        // A new adapter is needed because the previous one still holds the list that indexItems
        // just replaced.
        indexRecyclerView.adapter = IndexAdapter(this, this.indexItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_nation)
        HeaderController(HeaderController.HeaderMode.RIGHT_CLOSE, this, findViewById<Toolbar>(R.id.toolbar), drawerLayout).applyStatusBarColor(Color.WHITE, true)

        // 리스트 받아왔다면 사용하고, 아니면 서버로 요청
        if (intent.hasExtra("nation_list")) {
            // This path also needs a "nation_code" extra, read with !! below, whereas onRefresh
            // falls back to "KR".
            nationList = intent.getSerializableExtra("nation_list") as ArrayList<NationInfo>

            showNationList(nationList)
            val selectedNationCode = intent.getStringExtra("nation_code")
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = NationAdapter(this, items, selectedNationCode!!)
        } else {
            onRefresh()
        }

        val llm1 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val nationRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        nationRecyclerView.layoutManager = llm1

        val llm2 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val indexRecyclerView = findViewById<RecyclerView>(R.id.nation_index_bar)
        indexRecyclerView.layoutManager = llm2

        val touch = object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                // Compares e.action exactly, so multi-pointer actions such as ACTION_POINTER_DOWN
                // fall through untouched.
                when (e.action) {
                    // MOVE only updates the scroll and the letter; the overlay was made visible by
                    // the preceding DOWN.
                    MotionEvent.ACTION_MOVE -> {
                        val indexView = rv.findChildViewUnder(e.x, e.y)
                        if (indexView != null) {

                            // getViewType()가 2인 인덱스 아이템들이 몇번째 인덱스에
                            // 위치하고 있는지 알아낸다.
                            val indexPosition = rv.getChildAdapterPosition(indexView)

                            // 인덱스 아이템의 getIndexPosition()이
                            // 목록아이템+인덱스아이템의 리스트 내의 index가 되는 indexInteger다.
                            val indexInteger = this@SelectNationActivity.indexItems[indexPosition].getIndexPosition()
                            // Offset 0 puts the marker row at the top of the main list.
                            linearLayoutManager.scrollToPositionWithOffset(indexInteger!!, 0)
                            val index = findViewById<TextView>(R.id.index)
                            index.text = this@SelectNationActivity.indexItems[indexPosition].getIndexContent()
                        }
                    }

                    MotionEvent.ACTION_DOWN -> {
                        // Cancels a hide still pending from the last lift, so the overlay does not
                        // vanish during a new press.
                        indexHandler.removeCallbacksAndMessages(null)

                        val indexView = rv.findChildViewUnder(e.x, e.y)
                        if (indexView != null) {

                            // getViewType()가 2인 인덱스 아이템들이 몇번째 인덱스에
                            // 위치하고 있는지 알아낸다.
                            val indexPosition = rv.getChildAdapterPosition(indexView)

                            // 인덱스 아이템의 getIndexPosition()이
                            // 목록아이템+인덱스아이템의 리스트 내의 index가 되는 indexInteger다.
                            val indexInteger = indexItems[indexPosition].getIndexPosition()
                            linearLayoutManager.scrollToPositionWithOffset(indexInteger!!, 0)
                            val index = findViewById<TextView>(R.id.index)
                            index.visibility = View.VISIBLE
                            index.text = indexItems[indexPosition].getIndexContent()
                        }
                    }

                    // 손 뗐을 때 index 뷰를 잠깐 보여준 뒤 setVisibility(View.INVISIBLE) 처리했다.
                    MotionEvent.ACTION_UP -> {
                        indexHandler.postDelayed({ findViewById<TextView>(R.id.index).visibility = View.INVISIBLE }, 1000)
                    }
                }
                // Returning false leaves the events to the bar, so this listener keeps receiving
                // the rest of the gesture's MOVE and UP events.
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
        findViewById<RecyclerView>(R.id.nation_index_bar).addOnItemTouchListener(touch)
    }

    /**
     * Called from onCreate when no list came with the intent; each successful response rebuilds
     * both lists and replaces the main adapter.
     */
    override fun onRefresh() {
        App.apiClient().getNationList(this).observe(this, Observer<ApiResponse<NationListResponse>?> { response ->
            if (response != null) {
                // Null responses are ignored. "0000" is the success code, and anything else goes
                // to showErrorPopup.
                when(response.code) {
                    "0000" -> {
                        val result = response.result!!
                        nationList.clear()
                        nationList.addAll(result.nations!!)

                        showNationList(nationList)
                        // Without a "nation_code" extra the selection defaults to "KR".
                        val selectedNationCode = intent.getStringExtra("nation_code") ?: "KR"
                        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                        recyclerView.adapter = NationAdapter(this, items, selectedNationCode)
                    }
                    else -> showErrorPopup(response)
                }
            }
        })
    }

    interface IndexItem {
        fun getViewType(): Int
        fun getIndexPosition(): Int?
        fun copy(): NationIndex?
        fun getIndexContent(): String?
        fun getNation(): NationInfo?
    }
}
