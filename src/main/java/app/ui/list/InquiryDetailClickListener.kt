/*
 * Starts InquiryDetailActivity on a row click, passing only the inquiry's board_seq, and asks for
 * a result under code 2009 so the list activity gets it back in onActivityResult.
 */
package app.ui.list

import android.content.Intent
import android.view.View
import app.api.model.InquiryListResponse
import com.selsaren.alvanex.activity.menu.InquiryDetailActivity

class InquiryDetailClickListener(val holder: InquiryListAdapter.InquiryViewHolder, val inquiry: InquiryListResponse.QuestionList): (View) -> Unit {
    override fun invoke(view: View) {
        val i = Intent(holder.adapter.activity, InquiryDetailActivity::class.java)
        i.putExtra("board_seq", inquiry.board_seq)
        holder.adapter.activity.startActivityForResult(i, 2009)
    }
}
