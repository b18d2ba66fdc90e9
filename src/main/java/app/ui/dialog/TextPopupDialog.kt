/*
 * Full-screen, cancelable text popup that shows the PopText title and content. A detail row opens
 * the PopText link through LinkHandler. The hidden-day and close buttons each get a
 * TextBoardClickHandler built with this dialog and 0 or 1 respectively, so that class decides what
 * each button does.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.api.model.LinkUrl
import app.api.model.MainInfoResponse
import app.resources.ids.ViewIds
import app.restore.LinkHandler
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import unnamed.TextBoardClickHandler

class TextPopupDialog(private val context: Context, @JvmField val popText: MainInfoResponse.PopText) : Dialog(context, R.style.NoticeEventDiologTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main_text_popup)
        setCancelable(true)
        val title = findViewById(ViewIds.main_text_popup_title) as TextView
        title.text = popText.title
        val text = findViewById(ViewIds.main_text_popup_text) as TextView
        text.text = popText.content
        val detailShow = findViewById(ViewIds.main_text_popup_detail_show) as LinearLayout
        // The link is built from popUrlType and popUrl when the row is tapped.
        detailShow.setOnDebouncedClick { LinkHandler(context).openLink(LinkUrl(popText.popUrlType, popText.popUrl)) }
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        // The integer argument, 0 here and 1 on the next line, is the only thing that differs
        // between the two buttons' handlers.
        findViewById<Button>(ViewIds.main_text_popup_bt_hidden_day).setOnDebouncedClick(TextBoardClickHandler(0, this))
        findViewById<Button>(ViewIds.main_text_popup_bt_close).setOnDebouncedClick(TextBoardClickHandler(1, this))
    }
}
