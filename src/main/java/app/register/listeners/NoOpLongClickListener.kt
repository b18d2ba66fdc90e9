package app.register.listeners

import android.view.View

/**
 * Long-click listener that does not consume the event.
 */
internal object NoOpLongClickListener : View.OnLongClickListener {
    /**
     * Returning false leaves the long-click unconsumed, so other handling still runs.
     */
    override fun onLongClick(v: View?): Boolean {
        return false
    }
}
