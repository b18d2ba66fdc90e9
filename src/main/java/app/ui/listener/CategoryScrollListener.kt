package app.ui.listener

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.main.CategoryActivity

/**
 * 스크롤할 때 더 표시할 데이터가 있는지 판단하고 맨 위로 스크롤하는 화살표를 표시한다.
 */
class CategoryScrollListener(@JvmField val activity: CategoryActivity) :
    NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // 스크롤이 맨 위로 올라왔을 때 화살표 버튼 숨김
        if (scrollY == 0) {
            (activity.findViewCached(ViewIds.imgTop) as ImageView).visibility = View.INVISIBLE
        } else if ((activity.findViewCached(ViewIds.imgTop) as ImageView).visibility == View.INVISIBLE) {
            (activity.findViewCached(ViewIds.imgTop) as ImageView).visibility = View.VISIBLE
        }
        // 모든 데이터를 표시했으면 아무 것도 하지 않는다.
        if (activity.categoryAdapter.itemCount >= activity.partnerCount) {
            // Once every partner is loaded, further scrolling never requests another page.
            return
        }
        if (activity.isLoading) return

        // 맨 끝까지 스크롤했는지 판단한다.
        val view = v.getChildAt(v.childCount - 1)
        if (view != null) {
            // 마지막 child의 높이 - 스크롤뷰의 높이 <= 현재 scroll 위치이면 마지막
            val diff = view.measuredHeight - v.measuredHeight
            // A page loads only while scrolling down at the bottom, where scrollY reaches child
            // height minus viewport height. For example, a 3000 child in a 1000 viewport triggers
            // at 2000.
            if (scrollY >= diff && scrollY > oldScrollY) {
                // 다음 페이지를 불러온다.
                activity.page++
                activity.loadPartners(false)
            }
        }
    }

}
