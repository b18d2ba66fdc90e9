/*
 * Watches RecyclerView touches during an undecided swipe and, on release or cancel, decides
 * whether the row stays open. It writes the release and threshold flags into the shared
 * SwipeToDeleteCallback. If the delete area is visible, it then hands later touches to
 * DeleteIconTouchListener, passing this frame's drawing arguments, and disables row clicks.
 */
package app.common

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * on touching the recycler view
 */
class SwipeTouchListener constructor(
    private val callback: SwipeToDeleteCallback,
    private val dX: Float,
    private val canvas: Canvas,
    private val recyclerView: RecyclerView,
    private val viewHolder: RecyclerView.ViewHolder,
    private val dY: Float,
    private val actionState: Int,
    private val isCurrentlyActive: Boolean
) : View.OnTouchListener {

    /**
     * Always returns false, so the RecyclerView still handles every event itself.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // (called when swipe ends)
        callback.ignoreNextMovement =
            event.action == MotionEvent.ACTION_CANCEL ||
                event.action == MotionEvent.ACTION_UP
        if (callback.ignoreNextMovement) {
            // With a 128 px threshold, dX -150 sets the flag, while -100 leaves it false; the
            // handoff below still happens whenever the delete area is visible.
            if (dX < -callback.deleteThreshold) {
                // swiped past threshold, keep swipe open
                callback.hasSwipedPastThreshold = true
            } else if (dX > callback.deleteThreshold) {
                // swiped past threshold, keep swipe open
                callback.hasSwipedPastThreshold = true
            }

            if (callback.actionState != ActionState.GONE) {
                handleSwipe()
            }

        }
        return false
    }

    private fun handleSwipe() {
        recyclerView.setOnTouchListener(
            DeleteIconTouchListener(
                callback,
                canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        )
        callback.setChildrenClickable(recyclerView, false)
    }
}
