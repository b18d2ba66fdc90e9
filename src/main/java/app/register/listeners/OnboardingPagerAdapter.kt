/*
 * Pager adapter for onboarding pages, each an inflated item showing one background image and one
 * text image taken from two parallel resource lists at the same position.
 */
package app.register.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.resources.ids.ViewIds
import com.selsaren.alvanex.app.R

internal class OnboardingPagerAdapter(
    private val context: Context,
    private val imgList: List<Int>,
    private val textImgList: List<Int>
) : PagerAdapter() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Page count follows imgList alone, so textImgList needs at least as many entries or
     * instantiateItem fails with an index error.
     */
    override fun getCount(): Int = imgList.size

    /**
     * The key returned by instantiateItem is the page view itself, so identity with the view is
     * enough.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = view == o

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_onboarding, container, false)

        view.findViewById<ImageView>(ViewIds.onboarding_img).setImageResource(imgList[position])
        view.findViewById<ImageView>(ViewIds.onboarding_text_img)
            .setImageResource(textImgList[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }
}
