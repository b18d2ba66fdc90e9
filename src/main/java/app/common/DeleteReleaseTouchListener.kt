package app.common

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Touch listener for a swiped row: releasing inside the delete area while it is visible
 * reports the row to the swipe callback. The swipe is cleared on release, on cancel,
 * and when the touch moves over another row.
 */
internal class DeleteReleaseTouchListener(val swipeCallback: SwipeToDeleteCallback, val holder: RecyclerView.ViewHolder) : View.OnTouchListener {

    /**
     * Returns false on every path, so the touch is never consumed here.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // When the touch moves over a row other than the one the callback tracks, the
                // swipe is cleared.
                if (holder.adapterPosition != swipeCallback.viewHolder.adapterPosition) {
                    swipeCallback.resetSwipeState()
                } else if (swipeCallback.dxDelegate < -swipeCallback.deleteThreshold) {
                    swipeCallback.resetSwipeState(false)
                }
            }
            MotionEvent.ACTION_CANCEL -> swipeCallback.resetSwipeState()
            MotionEvent.ACTION_UP -> {
                swipeCallback.deleteRect?.apply {
                    // A release only counts when it lands inside deleteRect and the delete area is
                    // visible. A null rect reports nothing.
                    if (contains(event.x, event.y) && swipeCallback.actionState == ActionState.VISIBLE) {
                        swipeCallback.callback.onSwiped(holder.adapterPosition, holder)
                    }
                }
                // Runs after onSwiped, so the callback still sees the swipe state while it handles
                // the row.
                swipeCallback.resetSwipeState()
            }
        }
        return false
    }
}
