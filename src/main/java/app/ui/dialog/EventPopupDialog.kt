/*
 * Full-screen, cancelable popup that pages through event images with EventImagePagerAdapter and
 * shows a circle indicator when there is more than one image. Its two buttons each get a
 * DateSelectClickListener built with this dialog and a different integer, 0 or 1, so that class
 * decides what each button does.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import app.api.model.MainInfoResponse
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.pm10.library.CircleIndicator
import com.selsaren.alvanex.app.R
import unnamed.DateSelectClickListener

class EventPopupDialog(private val context: Context, private val images: List<MainInfoResponse.PopImage>) : Dialog(context, R.style.NoticeEventDiologTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main_event_image_popup)
        setCancelable(true)
        val indicator = findViewById(ViewIds.circle_indicator) as CircleIndicator
        val pager = findViewById(ViewIds.main_event_image_popup) as ViewPager
        pager.adapter = EventImagePagerAdapter(context, images)
        // With zero or one image the indicator is never attached to the pager, so it does not
        // follow page changes.
        if (images.count() > 1)
            indicator.setupWithViewPager(pager)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        // The hidden-day button passes 0, and the close button below passes 1, so both share one
        // handler class.
        findViewById<Button>(ViewIds.main_text_popup_bt_hidden_day).setOnDebouncedClick(DateSelectClickListener(0, this))
        // The pager gets the empty IgnoreClickListener as its debounced click handler.
        findViewById<ViewPager>(ViewIds.main_event_image_popup).setOnDebouncedClick(IgnoreClickListener)

        findViewById<Button>(ViewIds.main_text_popup_bt_close).setOnDebouncedClick(DateSelectClickListener(1, this))
    }
}
