/*
 * Full-screen, cancelable image viewer that pages through image URLs with ImagePagerAdapter and
 * closes from a close button. The adapter is created with the dialog, so images can be set at any
 * time, but pager and indicator exist only after onCreate. For that reason showImages stores the
 * images first, then shows the dialog, and only then moves to the requested page.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.pm10.library.CircleIndicator
import com.selsaren.alvanex.app.R

class ImageDialog(private val context: Context) : Dialog(context, R.style.NoticeEventDiologTheme) {
    /**
     * Created eagerly, so setImages can run before onCreate and the pager picks up the items when
     * it is attached.
     */
    private val imageAdapter = ImagePagerAdapter(context)
    private lateinit var pager: ViewPager
    private lateinit var indicator: CircleIndicator

    /**
     * Replaces the whole list. Together with the adapter's POSITION_NONE, notifyDataSetChanged
     * makes the pager rebuild every page.
     */
    fun setImages(images: List<String>) {
        imageAdapter.items.clear()
        imageAdapter.items.addAll(images)
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing until onCreate has run (a dialog not shown for a finishing host), since pager
     * and indicator are lateinit. The indicator is attached only for two or more images.
     */
    fun setCurrentPage(page: Int) {
        if (!::pager.isInitialized) return
        if (imageAdapter.count > 1) {
            indicator.setupWithViewPager(pager)
        }
        pager.currentItem = page
    }
    
    /**
     * The order matters: setCurrentPage returns early unless showing the dialog has already run
     * onCreate.
     */
    fun showImages(images: List<String>, page: Int) {
        setImages(images)
        // If it is not shown here, setCurrentPage does nothing, as its own comment describes.
        showIfNotFinishing()
        setCurrentPage(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_inquiry_photo_popup)
        setCancelable(true)
        // These use R.id directly, while the close button below uses ViewIds.
        indicator = findViewById(R.id.circle_indicator)
        pager = findViewById(R.id.imagePager)
        pager.adapter = imageAdapter

        // full-screen dialog
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        findViewById<ImageButton>(ViewIds.close_btn).setOnDebouncedClick { dismiss() }
    }
}
