/*
 * Relays a second-stage response to the given dispatcher's current listener; both code branches
 * call deliver the same way, and a null value is ignored.
 */
package app.restore

import androidx.lifecycle.Observer
import app.api.model.ApiResponse

class ResultObserver<T>(private val dispatcher: RequestDispatcher) : Observer<T> {
    override fun onChanged(t: T) {
        val e: ApiResponse<*>? = t as ApiResponse<*>?
        e?.let {
            when (e.code) {
                "0000" -> {
                    RequestDispatcher.deliver(dispatcher, e)
                }

                else -> RequestDispatcher.deliver(dispatcher, e)
            }
        }
    }
}
