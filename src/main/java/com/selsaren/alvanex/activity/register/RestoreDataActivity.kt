/*
 * Collects a restore key for an account identified by an email, by typing, pasting or scanning a
 * QR code, in one of two modes. Callers build the intent with createIntent. onCreate reads mode
 * and email, finishes when the email is null or empty, and hands the four buttons to
 * RestoreScreenClickHandler with indices 0 to 3. Child screens report back through
 * onActivityResult: a scanned code fills the key field, and RESULT_OK for request 20 replaces the
 * task with MainActivity. Back asks for confirmation before closing.
 */
package com.selsaren.alvanex.activity.register

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.ui.dialog.RestoreKeyHelpDialog
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.app.R
import unnamed.RestoreScreenClickHandler

class RestoreDataActivity : BaseActivity() {

    enum class RestoreMode {
        /*
            키 복구 모드
         */
        Restore,
        /*
            잠금 해제 모드.
         */
        UnLock
    }

    var mode: RestoreMode? = null
    var email: String? = null
    private var confirmDialog: MessageDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_data)
        intent?.run {
            // Falls back to Restore when the extra is missing or null, so an intent from
            // createIntent with a null mode still runs in Restore mode.
            mode = (this.getSerializableExtra("mode") as RestoreMode?) ?: RestoreMode.Restore
            email = getIntent().getStringExtra("email")
            if (email == null || email!!.isEmpty()) {
                finish()
            }
        }
        // Tapping the background layout hides the soft keyboard, using the tapped view's window
        // token.
        findViewById<LinearLayout>(ViewIds.touch_layout).setOnDebouncedClick {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        val imgButton = findViewById<ImageButton>(ViewIds.btn_help)
        imgButton.setOnDebouncedClick {
            (
                RestoreKeyHelpDialog(this@RestoreDataActivity)
            ).showIfNotFinishing()
        }

        val window = window
        window.statusBarColor = Color.WHITE
        val decorView = window.decorView
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val textView = findViewById<TextView>(app.resources.ids.ViewIds.tvInputInfoDesc)
        val message: CharSequence = getText(R.string.restore_001_scan)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.text = Html.fromHtml(message.toString(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            textView.text = Html.fromHtml(message.toString())
        }
        val qrScanButton = findViewById<Button>(ViewIds.btnQrScan)
        // Indices 0, 1, 2 and 3 go to the QR scan, next, close and paste buttons in that order,
        // each handler also receiving this activity.
        qrScanButton.setOnDebouncedClick(RestoreScreenClickHandler(0, this@RestoreDataActivity))
        val nextButton = findViewById<Button>(ViewIds.btnNext)
        nextButton.setOnDebouncedClick(RestoreScreenClickHandler(1, this@RestoreDataActivity))
        val backButton = findViewById<ImageView>(ViewIds.imgClose)
        backButton.setOnDebouncedClick(RestoreScreenClickHandler(2, this@RestoreDataActivity))
        val pasteButton = findViewById<Button>(ViewIds.btnPaste)
        pasteButton.setOnDebouncedClick(RestoreScreenClickHandler(3, this@RestoreDataActivity))
    }

    /*
       Android 시스템 제스처 및 백 버튼에 대한 처리 구현.
    */
    override fun onBackPressed() {
        //팝업 확인 (메세지는 1회만 화면에 보여주도록)
        if (confirmDialog != null && confirmDialog!!.isShowing)
            return

        val yesRes = R.string.popup_button_yes
        val noRes: Int? = R.string.popup_button_no
        confirmDialog = MessageDialog.Builder(
            this@RestoreDataActivity,
            null,
            getString(R.string.restore_001_close_view_2),
            getString(yesRes),
            if (noRes != null) getString(noRes) else null,
            { _: DialogInterface, which: Int ->
                when (which) {
                    // Only the positive button is handled; any other button does nothing in this
                    // listener, so the screen stays open.
                    DialogInterface.BUTTON_POSITIVE ->
                        finish()
                }
            }).build()
        confirmDialog?.showIfNotFinishing()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For request 20, RESULT_OK clears this task stack and opens MainActivity; result code
            // 500 closes only this screen; any other result leaves it open.
            20 -> if (RESULT_OK == resultCode) {
                finishAffinity()
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } else if(resultCode == 500){
                finish()
            }
            7 -> {
                if (RESULT_OK == resultCode) {
                    data?.run {
                        // This is the same qr_code extra that QrScanFragment puts in its result.
                        // The key field takes the text, and the cursor moves to its end so typing
                        // continues after it.
                        val qrCode = getStringExtra("qr_code")
                        val qrCodeEt = findViewById<EditText>(ViewIds.etKey)
                        qrCodeEt.setText(qrCode)
                        qrCodeEt.setSelection(qrCodeEt.text.length)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Makes layoutError visible on the given activity; nothing in this class hides it again.
         */
        fun showErrorLayout(mActivity : RestoreDataActivity) {
            val layoutError = mActivity.findViewById<LinearLayout>(
                ViewIds.layoutError
            )
            layoutError.visibility = View.VISIBLE
        }

        /**
         * The mode may be null, and onCreate then uses Restore. The email must be non-empty, or
         * the activity closes itself right after creation.
         */
        fun createIntent(ctx: Context, mode: RestoreMode?, email: String): Intent {
            return Intent().apply {
                component = ComponentName(ctx, RestoreDataActivity::class.java)
                putExtra("mode", mode)
                putExtra("email", email)
            }
        }
    }
}
