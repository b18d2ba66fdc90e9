/*
 * A click handler that ignores the clicked view and does nothing.
 */
package app.ui.dialog

import android.view.View

val IgnoreClickListener = fun(_: View){}
