/*
 * Click listener that runs the callback once, disables the view, and re-enables it after
 * delayMillis through a posted runnable, so taps within that window are dropped.
 */
package app.common

import android.view.View

/**
 * Disables the clicked view for [delayMillis] so repeated clicks are ignored.
 */
class DebouncedClickListener(private val delayMillis: Long = 200L, private var callback: (View) -> Unit) : View.OnClickListener {

    @Synchronized
    override fun onClick(v: View?) {
        // A null view is ignored and the callback is not called.
        v?.let { view ->
            view.isEnabled = false
            view.postDelayed(EnableViewRunnable(view), delayMillis)
            callback(v)
        }
    }

    class EnableViewRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isEnabled = true
        }
    }
}
