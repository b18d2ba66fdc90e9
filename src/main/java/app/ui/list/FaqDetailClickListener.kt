/*
 * Starts FaqDetailActivity from the adapter's context when a row is clicked, passing the whole FAQ
 * item as the "faq_detail" intent extra.
 */
package app.ui.list

import android.content.Intent
import android.view.View
import app.api.model.FaqListResponse
import com.selsaren.alvanex.activity.menu.FaqDetailActivity

class FaqDetailClickListener(val owner: FaqListAdapter.FaqItemHolder, val faqItem: FaqListResponse.FaqItem): (View) -> Unit {
    override fun invoke(view: View) {
        val i = Intent(owner.adapter.context, FaqDetailActivity::class.java)
        i.putExtra("faq_detail", faqItem)
        owner.adapter.context.startActivity(i)
    }
}
