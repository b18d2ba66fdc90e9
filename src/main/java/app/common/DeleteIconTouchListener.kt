package app.common

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * on touching the delete icon
 */
class DeleteIconTouchListener constructor(
    private val callback: SwipeToDeleteCallback,
    private val canvas: Canvas,
    private val recyclerView: RecyclerView,
    private val viewHolder: RecyclerView.ViewHolder,
    private val dX: Float,
    private val dY: Float,
    private val actionState: Int,
    private val isCurrentlyActive: Boolean
) : View.OnTouchListener {

    /**
     * An ACTION_DOWN inside the delete area hands the following events to DeleteReleaseTouchListener. A
     * down anywhere else closes the row. It always returns false, so the touch still reaches the
     * RecyclerView.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val deleteRect = callback.deleteRect
            if (deleteRect != null && deleteRect.contains(event.x, event.y)) {
                recyclerView.setOnTouchListener(
                    DeleteReleaseTouchListener(callback, viewHolder)
                )
            } else {
                callback.resetSwipeState()
            }
        }
        return false
    }
}
