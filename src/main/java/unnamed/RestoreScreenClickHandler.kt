/*
 * Handles the button clicks on the data-restore screen, with the action picked by a branch id
 * fixed at construction. The buttons start a QR scan for a result, check the typed key and start a
 * server request, go back, or paste clipboard text into the key field. For a restore, the parsed
 * key goes to the shared RestoreManager.value and a progress display is shown. The customer email
 * and the key's backup password are then sent in one enqueued call. The answer is routed through a
 * MutableLiveData that ApiCallback is given and RestoreResponseObserver watches, together with a
 * RestoreCheckPinHandler.
 */
package unnamed

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.selsaren.alvanex.activity.register.QrScanActivity
import com.selsaren.alvanex.activity.register.RestoreDataActivity
import com.selsaren.alvanex.App
import app.resources.ids.ViewIds
import app.restore.RestoreKeyManager
import app.restore.RestoreManager
import app.restore.RestoreResponseObserver
import app.register.listeners.RestoreCheckPinHandler
import app.network.ApiCallback
import androidx.lifecycle.MutableLiveData
import app.api.model.ApiResponse
import retrofit2.Call

/**
 * 복원 화면 버튼 핸들러.
 */
class RestoreScreenClickHandler(branch: Int, host: Any) : (View) -> Unit {
    private val _host = host
    /**
     * The host is cast on each access, so it must be a RestoreDataActivity or any click throws
     * ClassCastException.
     */
    private val _activity: RestoreDataActivity
        get() = _host as RestoreDataActivity
    /**
     * Ids 0 to 3 each have a branch; any other id throws NullPointerException.
     */
    private val _id = branch

    override fun invoke(view: View) {
        when (_id) {
            0 -> {
                Intent(_activity, QrScanActivity::class.java).apply {
                    putExtra("qr_scan_type", "qr_scan_type_restore")
                    // The result arrives through the activity's onActivityResult with request code
                    // 7; the extra marks the scan as a restore scan.
                    _activity.startActivityForResult(this, 7)
                }
            }
            1 -> {
                // An invalid key shows the error layout at the else branch and sends nothing to
                // the server.
                if (RestoreKeyManager(_activity.findViewById<EditText>(ViewIds.etKey).text.toString()).isValid()) {
                    // [START] 값 복원 시작
                    val manager = RestoreManager.value
                    // A second RestoreKeyManager is parsed from the same field text, and this one
                    // is the instance stored on the manager.
                    val key = RestoreKeyManager(_activity.findViewById<EditText>(ViewIds.etKey).text.toString())

                    if (key.isValid().not()) {
                        _activity.findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
                    } else {
                        // 서버 응답에 대한 대기중 팝업 표시
                        manager.response = key
                        _activity.showProgress()
                        // The email must be set before this click; it is sent as cus_id and passed
                        // to the observer.
                        val customerId = _activity.email!!
                        val handler = RestoreCheckPinHandler(_activity, manager)

                        // If manager.response is null, no request is sent and the progress display
                        // stays shown.
                        manager.response?.let { response ->
                            val apiClient = App.apiClient()
                            val backupPw = response.backupPw
                            // Each click creates a new LiveData and adds a new observer bound to
                            // the activity's lifecycle, which removes it when the activity is
                            // destroyed.
                            val liveData: MutableLiveData<ApiResponse<Any>> = MutableLiveData()

                            (apiClient.api.fetchPk9Master001(mapOf("cus_id" to customerId, "backup_pw" to backupPw)) as Call<ApiResponse<Any>>).enqueue(
                                ApiCallback(
                                    apiClient,
                                    _activity,
                                    liveData
                                )
                            )

                            // The observer receives the same liveData it watches, along with the
                            // manager, customer id and PIN handler.
                            liveData.observe(_activity, RestoreResponseObserver(manager, _activity, customerId, liveData, handler))
                        }
                        // [E N D] 값 복원 시작
                    }
                } else {
                    _activity.findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
                }
            }
            2 -> {
                _activity.onBackPressed()
            }
            3 -> {
                // 클립보드에 있는 텍스트 붙여넣기.
                (_activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                    // Only plain-text clips are pasted; the text of the first item replaces the
                    // key field's content.
                    if (hasPrimaryClip() && primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        primaryClip!!.getItemAt(0).let { item ->
                            _activity.findViewById<EditText>(ViewIds.etKey).setText(item.text.toString())
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
