package app.common

import android.view.View

/**
 * Forwards each view to the wrapped callback.
 */
class ClickCallbackAdapter(private val callback: (View) -> Unit) : (View) -> Unit {
    /**
     * Passes the same view on, unchanged, to the wrapped callback.
     */
    override fun invoke(view: View) {
        callback(view)
    }
}
