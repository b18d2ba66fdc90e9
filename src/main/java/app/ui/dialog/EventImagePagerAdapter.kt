/*
 * Supplies the pages of the event popup's ViewPager, one full-size image per PopImage, loaded by
 * Glide from popImgFullPath. Tapping a page passes that image's popUrlType and popUrl to
 * LinkHandler as a LinkUrl.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.api.model.LinkUrl
import app.api.model.MainInfoResponse
import app.restore.LinkHandler
import app.util.extensions.setOnDebouncedClick
import com.bumptech.glide.Glide

class EventImagePagerAdapter(private val context: Context, private val images: List<MainInfoResponse.PopImage>) : PagerAdapter() {
    /**
     * Each page is its own ImageView returned from instantiateItem, so removing that object from
     * the container discards the page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let { container.removeView(obj) }
    }

    override fun getCount() = images.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
        }
        Glide.with(context).load(images[position].popImgFullPath).into(view)
        // The click lambda reads images[position] again when tapped, so it uses the list's element
        // at that position at that time.
        view.setOnDebouncedClick { LinkHandler(context).openLink(LinkUrl(images[position].popUrlType, images[position].popUrl)) }
        container.addView(view)
        return view
    }

    /**
     * Pages are keyed by the view itself, matching the view returned from instantiateItem.
     */
    override fun isViewFromObject(v: View, obj: Any) = v == obj
}
