/*
 * Updates the FCM push-enabled preference from the outcome of a Retrofit call whose body carries
 * no result data.
 */
package app.core

import app.api.model.ApiResponse
import com.selsaren.alvanex.App
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class ApiResponseCallback : Callback<ApiResponse<Unit>> {
    override fun onFailure(call: Call<ApiResponse<Unit>>, t: Throwable) {
        App.prefs().setFcmPushEnabled(false)
    }

    override fun onResponse(
        call: Call<ApiResponse<Unit>>,
        response: Response<ApiResponse<Unit>>
    ) {
        // A non-2xx HTTP status or a null body leaves the preference unchanged; only a parsed body
        // decides, with "0000" enabling and any other code disabling.
        if (response.isSuccessful) {
            val res = response.body()
            res?.let {
                if (it.code != "0000") {
                    App.prefs().setFcmPushEnabled(false)
                } else {
                    App.prefs().setFcmPushEnabled(true)
                }
            }
        }
    }
}
