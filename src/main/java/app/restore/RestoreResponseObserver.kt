/*
 * Handles the backup-key reply that RestoreManager.restore depends on. On "0000" it stores the
 * BackupKeyResponse in the manager and then reports success. Other codes report failure with the
 * server message, and null replies are ignored.
 */
package app.restore

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.BackupKeyResponse

class RestoreResponseObserver(private val manager: RestoreManager, activity: AppCompatActivity, pin: String, liveData: LiveData<*>, private val callback: (code: String, message: String?, success: Boolean, tag: Any?) -> Unit) : Observer<ApiResponse<*>> {
    override fun onChanged(response: ApiResponse<*>?) {
        if (response != null) {
            if (response.code != "0000") callback(response.code, response.message, false, null)
            else {
                // The cast throws ClassCastException if the result is not a BackupKeyResponse, and
                // then the callback is never reached.
                manager.restoreKeyManager = response.result as BackupKeyResponse
                callback("0000", null, true, null)
            }
        }
    }
}
