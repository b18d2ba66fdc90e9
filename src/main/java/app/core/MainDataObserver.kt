/*
 * Applies a home channel-list response to MainActivity's adapter. Every existing channel row is
 * removed. If the new list is non-empty, one channel item holding the whole response is placed
 * right after the leading header rows. Unlike DataUpdateObserver, it calls onItemsInserted on
 * every insert.
 */
package app.core

import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.HomeChannelListResponse
import app.api.model.MainAdapterItem
import com.selsaren.alvanex.MainActivity

public class MainDataObserver<T> internal constructor(private val activity: MainActivity) : Observer<T> {
    override fun onChanged(data: T) {

        val response = data as ApiResponse<*>?
        response?.let {
            activity.dismissProgress()
            if (it.code != "0000") {
                activity.showErrorPopup(it)
            } else {
                val adapter = activity.mainAdapter

                val r = response.result!! as HomeChannelListResponse
                // Removes from the end backwards so that removeAt does not shift rows not yet
                // checked.
                var d = adapter.items.size - 1
                while (d >= 0) {
                    if (adapter.items[d].type == adapter.TYPE_CHANNEL) {
                        adapter.items.removeAt(d)
                        adapter.notifyItemRemoved(d)
                    }
                    --d
                }
                // An empty or null list leaves the adapter with no channel row at all.
                if (!r.list.isNullOrEmpty()) {
                    var pos = 0
                    var i = 0
                    val len = adapter.items.size
                    // Position examples: [HEADER, AD] gives 1, [HEADER] gives 1 through the
                    // last-index check, and an empty list gives 0.
                    while (i < len) {
                        if (adapter.items[i].type == adapter.TYPE_HEADER) {
                            if (i == adapter.items.size - 1) {
                                pos = adapter.items.size
                            }
                        } else {
                            pos = i
                            break
                        }
                        ++i
                    }
                    adapter.items.add(pos, MainAdapterItem(adapter.TYPE_CHANNEL, r))
                    adapter.notifyItemInserted(pos)
                    adapter.listener.onItemsInserted()
                }
            }
        }
    }
}
