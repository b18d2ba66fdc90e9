/*
 * Lets the user enter or scan a partner authorization code and submits it. onCreate builds the
 * auth manager and checks camera permission; a grant, immediate or through
 * onRequestPermissionsResult, calls startScanner, which hosts a scan fragment. Each scan result
 * goes to handleScannedCode, which lowercases the code, writes it into the code field and either
 * shows an error dialog or sends it through requestPartnerClientId. onRefresh repeats the
 * permission check.
 */
package com.selsaren.alvanex.activity.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import app.api.model.PartnerAuthParams
import app.base.BaseActivity
import app.restore.PartnerAuthManager
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.ui.listener.LowerCaseInputFilter
import app.ui.listener.QrAuthBackHandler
import app.ui.listener.QrAuthDialogListener
import app.ui.listener.QrAuthEntryHandler
import app.ui.listener.QrAuthKeyListener
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.activity.register.QrScanActivity
import com.selsaren.alvanex.app.R
import me.dm7.barcodescanner.zxing.ZXingScannerView
import java.util.Locale

class QrAuthCodeActivity : BaseActivity() {
    /**
     * Assigned in onCreate, so handleScannedCode throws if a scan arrives before onCreate has run.
     */
    private lateinit var checkAlvanexHelper: PartnerAuthManager
    /**
     * Stays null until a 16-character code is scanned. It then holds the params last sent, with
     * only the code argument filled.
     */
    var authRequest: PartnerAuthParams? = null

    /**
     * Replaced by a new fragment on every startScanner call.
     */
    var scanFragment: QrScanActivity.QrScanFragment? = null

    /**
     * Updated from every scan callback, including callbacks whose result is null.
     */
    var scannerView: ZXingScannerView? = null


    /**
     * Request code 1 must match the check in onRequestPermissionsResult, or the grant result is
     * ignored.
     */
    private fun requestCameraPermission() {
        when (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            PackageManager.PERMISSION_GRANTED -> {
                startScanner()
            }
            else -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    1
                )
            }
        }
    }


    /**
     * Each call replaces whatever is in R.id.fragment and passes this activity's intent extras to
     * the fragment as its arguments. commit() only schedules the transaction.
     */
    fun startScanner() {
        supportFragmentManager.beginTransaction().run {
            scanFragment = QrScanActivity.QrScanFragment()
            scanFragment?.arguments = intent.extras

            replace(R.id.fragment, scanFragment!!)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
        // A null result only records the view and submits nothing.
        scanFragment?.resultCallback = { view, rawResult ->
            scannerView = view
            if (rawResult != null) {
                handleScannedCode(rawResult)
            }
        }


    }

    // 인가코드는 16자리여야 하며, 아니면 오류 팝업을 띄운다
    fun handleScannedCode(rawResult: String) {
        // Locale.ENGLISH keeps the lowercasing independent of the device language, so "AB12"
        // always becomes "ab12".
        val code: String = rawResult.lowercase(Locale.ENGLISH)

        // The scanned code is shown in the field even when it is about to be rejected.
        findViewById<EditText>(ViewIds.etAuthCode).setText(code)
        // The length is checked after lowercasing. A 17-character scan shows the dialog and sends
        // no request.
        if (code.length != 16) {
            (
                MessageDialog.Builder(
                    this,
                    R.string.qr_error_popup_title,
                    R.string.qr_error_popup_desc,
                    R.string.popup_button_ok,
                    null,
                    QrAuthDialogListener(this)
                ).build()
            ).showIfNotFinishing()
        } else {
            // Only the last constructor argument carries data, the code itself.
            authRequest = PartnerAuthParams(null, null, null, null, null, code)
            checkAlvanexHelper.requestPartnerClientId(
                partnerAuthInfo = authRequest!!,
                QrAuthEntryHandler(this)
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qr_auth_code)

        // This must be created before requestCameraPermission below, because a permission that is
        // already granted starts the scanner at once.
        checkAlvanexHelper = PartnerAuthManager(this)

        findViewById<View>(ViewIds.imgClose).setOnDebouncedClick(
            QrAuthBackHandler(this)
        )

        // The white status bar gets the light flag so that its icons are drawn dark and stay
        // visible.
        window.run {
            statusBarColor = Color.WHITE
            var flag: Int = decorView.systemUiVisibility
            flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = flag
        }

        findViewById<EditText>(ViewIds.etAuthCode).let {
            it.setOnKeyListener(QrAuthKeyListener(this))
            // Assigning filters replaces any filters set in the layout, so the lowercase filter is
            // the only one on this field.
            it.filters = arrayOf<InputFilter>(
                LowerCaseInputFilter()
            )
        }

        requestCameraPermission()
    }

    /**
     * Runs the permission check again, so a permission granted in system settings starts the
     * scanner on the next refresh.
     */
    override fun onRefresh() {
        super.onRefresh()
        requestCameraPermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1) {
            // An empty grantResults array, from an interrupted request, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) { // Never Ask Again 클릭. 퍼미션 설정화면으로 유도해야 함.
                    (
                        MessageDialog.Builder(
                            this,
                            R.string.qr_camera_permission_never_ask_again_title,
                            R.string.qr_camera_permission_never_ask_again_message,
                            R.string.popup_button_setting,
                            R.string.popup_button_cancel,
                            { _, buttonType ->
                                when (buttonType) {
                                    // Cancel leaves the screen without a camera.
                                    DialogInterface.BUTTON_NEGATIVE -> {
                                        onBackPressed()
                                    }
                                    // Opens this app's details page in system settings, where the
                                    // user can grant the camera permission by hand.
                                    DialogInterface.BUTTON_POSITIVE -> startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", packageName, null)
                                        ).apply {
                                            addCategory(Intent.CATEGORY_DEFAULT)
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        }
                                    )
                                }
                            }
                        ).build()
                    ).showIfNotFinishing()
                } else {
                    // After a plain denial, where a rationale could still be shown, the screen
                    // closes without a dialog.
                    onBackPressed()
                }
            }
        }
    }
}
