/*
 * Each invocation builds a new ApiClient from the given Context.
 */
package app.network

import android.content.Context

object ApiClientFactory : (Context) -> ApiClient {
    override operator fun invoke(context: Context): ApiClient {
        return ApiClient(context)
    }
}
