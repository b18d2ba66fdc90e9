/*
 * Click handler for a big category row that passes the item bound at creation to the adapter's
 * openCategory.
 */
package app.ui.list

import android.view.View
import app.api.model.ResGetPartnerInfo

class BigCategoryItemClick(private val holder: CategoryAdapter.BigCategoryViewHolder, private val item: ResGetPartnerInfo.PartnerInfo) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.adapter.openCategory(item)
    }
}
