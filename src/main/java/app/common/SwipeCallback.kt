/*
 * Receives the adapter position and holder of a row chosen for deletion.
 */
package app.common

import androidx.recyclerview.widget.RecyclerView

interface SwipeCallback {
    fun onSwiped(position: Int, viewHolder: RecyclerView.ViewHolder)
}
