/*
 * Builds zoomable PhotoView pages for a list of image URLs and loads each one with Glide.
 * ImageDialog owns the instance and replaces its items.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import java.util.ArrayList

class ImagePagerAdapter(private val context: Context) : PagerAdapter() {
    val items = ArrayList<String>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let { container.removeView(obj) }
    }

    override fun getCount() = items.size
    /**
     * Every existing page is reported as no longer valid, so each notifyDataSetChanged destroys
     * and recreates all pages instead of keeping stale images.
     */
    override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: ImageView = PhotoView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
        }
        Glide.with(context).load(items[position]).into(view)
        container.addView(view)
        // The tag is a two-element list holding the page position as a string and the URL. For
        // example, page 2 showing url u is tagged ["2", u].
        view.tag = ArrayList(listOf(position.toString(), items[position]))
        return view
    }

    override fun isViewFromObject(v: View, obj: Any) = v == obj
}
