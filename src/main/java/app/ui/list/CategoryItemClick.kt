/*
 * Click handler for a normal category row that passes its bound item to the adapter's
 * openCategory.
 */
package app.ui.list

import android.view.View
import app.api.model.ResGetPartnerInfo

class CategoryItemClick(private val holder: CategoryAdapter.CategoryViewHolder, private val item: ResGetPartnerInfo.PartnerInfo) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.adapter.openCategory(item)
    }
}
