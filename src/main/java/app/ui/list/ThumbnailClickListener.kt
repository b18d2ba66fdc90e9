package app.ui.list

import android.view.View

/**
 * Opens the adapter's image viewer on a reply's full-size images, at the page of the tapped
 * thumbnail slot.
 */
class ThumbnailClickListener(
    private val index: Int,
    private val holder: InquiryReplyAdapter.InquiryReplyViewHolder,
    private val images: List<String?>
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.adapter.imageDialog.showImages(images.filterNotNull(), index)
    }
}
