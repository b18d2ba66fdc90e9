package app.ui.list

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that sets the loaded drawable as the full image view's background, not its image
 * content.
 */
class BackgroundTarget(private val holder: CategoryAdapter.BigCategoryViewHolder) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.fullImage.background = resource
    }
    override fun onLoadCleared(placeholder: Drawable?) {}
}
