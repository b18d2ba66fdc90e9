/*
 * Returns the tapped nation to the caller of the adapter's activity. It puts the nation in a
 * result Intent under "nation_item", sets RESULT_OK and then finishes the activity.
 */
package app.ui.list

import android.app.Activity
import android.content.Intent
import android.view.View
import app.api.model.NationListResponse

class NationSelectClick(private val holder: NationAdapter.NationViewHolder, private val item: NationListResponse.NationInfo) : (View) -> Unit {
    override fun invoke(view: View) {
        val data = Intent()
        data.putExtra("nation_item", item)
        holder.adapter.activity.setResult(Activity.RESULT_OK, data)
        holder.adapter.activity.finish()
    }
}
