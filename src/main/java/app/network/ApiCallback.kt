/*
 * Turns a Retrofit result into one ApiResponse posted to the caller's LiveData. On a timeout or
 * unknown host it posts nothing and instead hands the same call and this callback to ApiClient's
 * retry popup. Every value it posts has a non-null code: the server's own, a fixed code, or the
 * HTTP status as text.
 */
package app.network

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.api.model.ApiResponse
import com.selsaren.alvanex.app.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ApiCallback<T>(private val client: ApiClient,
                  private val context: Context,
                  private val liveData: MutableLiveData<ApiResponse<T>>
) : Callback<ApiResponse<T>> {

    override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
        if (response.isSuccessful) {
            // Only a 2xx response with a parsed body returns here. A 2xx with a null body falls
            // through and is reported under its HTTP status, for example code "200" with the
            // status message or the unknown-error text.
            response.body()?.let { apiResponse: ApiResponse<T> ->
                if (apiResponse.code == null) {
                    val message = context.getString(R.string.error_unknown_popup)
                    liveData.postValue(ApiResponse("20001", message, null))
                } else {
                    liveData.postValue(apiResponse)
                }
                return
            }
        }
        // 서버 메시지가 없으면 기본 오류 문구 사용
        if (!response.message().isNullOrBlank()) {
            val errorResponse = ApiResponse<T>(response.code().toString(), response.message(), null)
            liveData.postValue(errorResponse)
        } else {
            val message = context.getString(R.string.error_unknown_popup)
            val errorResponse = ApiResponse<T>(response.code().toString(), message, null)
            liveData.postValue(errorResponse)
        }
    }

    override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
        // Both network cases must stay ahead of the IOException branch, since each is a subclass
        // of IOException and would otherwise be posted as "40401".
        if (t is SocketTimeoutException) {
            // 네트워크 에러 팝업, 현재 call 객체와 this를 참조하여 재시도 처리
            client.showNetworkErrorPopup(context, call as Call<ApiResponse<Any>>, this as Callback<ApiResponse<Any>>)
        } else if (t is UnknownHostException) {
            client.showNetworkErrorPopup(context, call as Call<ApiResponse<Any>>, this as Callback<ApiResponse<Any>>)
        } else if (t is IOException) {
            val errorResponse = ApiResponse<T>("40401", "Network IOException", null)
            liveData.postValue(errorResponse)
        } else {
            val errorResponse = ApiResponse<T>("40402", "Network Unknown exception", null)
            liveData.postValue(errorResponse)
        }
    }
}
