/*
 * Sends one of seven request types, chosen by runtime type, and runs a two-stage exchange. When
 * the first response has code "0000", its encrypted token is decrypted and sent to a path given by
 * the server, and the reply from that path goes to the caller. Both stages report through the
 * single listener field, which each request call replaces. If requests overlap, later responses go
 * to the most recent callback.
 */
package app.restore

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.BaseRequest
import app.api.model.MasterUsedTypeRequest
import app.api.model.PK14Master001Request
import app.api.model.PK16Master001Request
import app.api.model.PasskeyMasterRequest
import app.api.model.PushDataResponse
import app.api.model.ReqPK19Master001
import app.api.model.ReqPK6Master001
import app.api.model.ReqPk11Master001
import app.crypto.RandomText
import app.network.ApiCallback
import app.util.extensions.logEncryptionError
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import retrofit2.Call

/**
 * Holds the activity that is the LifecycleOwner for every observer and is passed to ApiCallback,
 * fetchFromPath and getString.
 */
class RequestDispatcher(private val activity: AppCompatActivity) {
    /**
     * Callback from the latest request call; while it is still null, deliver does nothing.
     */
    private var listener: ((ApiResponse<*>) -> Unit)? = null

    companion object {
        /**
         * Shared entry point through which the first-stage observer and ResultObserver hand a
         * response to the dispatcher's current listener.
         */
        fun deliver(dispatcher: RequestDispatcher, response: ApiResponse<*>) {
            dispatcher.listener?.invoke(response)
        }

    }

    /**
     * Stores the callback, builds the first-stage observer, then starts the call that matches the
     * request's type; a BaseRequest of any other type starts no call, but the listener is still
     * replaced.
     */
    fun request(request: BaseRequest, callback: (ApiResponse<*>) -> Unit) {
        listener = callback

        // First-stage handler: code "0000" starts the second stage, and any other code goes
        // straight to the listener.
        val result = Observer<ApiResponse<*>> { t ->
            if (t.code == "0000") {
                // A successful response carries an AES-encrypted token that is decrypted and sent to the returned URL
                try {
                    val aesKey = App.prefs().selsarenKey
                    val value = (t.result!! as PushDataResponse).encRequestToken
                    val decrypted = RandomText.AesDecryptor(aesKey).decrypt(value)
                    val appCallUrl = (t.result!! as PushDataResponse).appCallUrl!!
                    // The second-stage reply goes through ResultObserver and deliver, so it
                    // reaches whatever listener is current then, not the captured callback.
                    App.apiClient().fetchFromPath(
                        activity,
                        appCallUrl,
                        App.prefs().userCode,
                        decrypted
                    ).observe(
                        activity,
                        ResultObserver(this)
                    )
                } catch (e : Exception){
                    e.logEncryptionError("Resp PK4-2/6-1/7-1/10-1/11-1/14-1/16-1/19-1")
                    // A throw above (a failed cast, a null result or appCallUrl, or a failed
                    // decryption) reports code "10001" with the localized unknown-error text
                    // directly to the captured callback.
                    callback(
                        ApiResponse<String>(
                            code = "10001",
                            message = activity.getString(R.string.error_unknown_popup),
                            result = null
                        )
                    )
                }
            } else {
                deliver(this, t)
            }
        }

        when(request){
            is ReqPK6Master001 -> {
                val service = App.apiClient()
                // Each branch makes a fresh LiveData that ApiCallback fills when the call
                // completes; because it is observed with the activity, the result is handled only
                // while the activity is started.
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk6Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
            is PasskeyMasterRequest -> {
                val service = App.apiClient()
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk7Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
            is MasterUsedTypeRequest -> {
                val service = App.apiClient()
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk10Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
            is ReqPk11Master001 -> {
                val service = App.apiClient()
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk11Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
            is PK14Master001Request -> {
                val service = App.apiClient()
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk14Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
            is PK16Master001Request -> {
                val service = App.apiClient()
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk16Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
            is ReqPK19Master001 -> {
                // Same pattern as above; only the request type and API method differ.
                val service = App.apiClient()
                val liveData = MutableLiveData<ApiResponse<Any>>()
                (service.api.fetchPk19Master001(request) as Call<ApiResponse<Any>>).enqueue(ApiCallback(service, activity, liveData))
                liveData.observe(activity, result)
            }
        }
    }


}
