package app.ui.list

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that sets the loaded drawable as the full image view's background, not its image
 * content. It is kept on that view, so a new load for a recycled holder clears the earlier one.
 */
class BackgroundTarget(private val holder: CategoryAdapter.BigCategoryViewHolder) : CustomViewTarget<ImageView, Drawable>(holder.fullImage) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.fullImage.background = resource
    }
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onResourceCleared(placeholder: Drawable?) { holder.fullImage.background = placeholder }
}
