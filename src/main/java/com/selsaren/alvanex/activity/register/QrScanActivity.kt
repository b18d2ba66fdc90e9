/*
 * Shows a QR scanner and, depending on the scan type passed in, either hands the decoded text to a
 * callback or checks it as a restore key and returns it to the caller. onCreate wires the close
 * button and asks for camera permission. Once permission is granted, showScanner puts
 * QrScanFragment into the fragment container with the activity's extras as its arguments. The
 * fragment owns a ZXingScannerView, starting the camera in onResume and stopping it in onPause. A
 * valid restore key ends the activity with RESULT_OK and a qr_code extra; an invalid one shows an
 * error, and scanning resumes.
 */
package com.selsaren.alvanex.activity.register

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.register.listeners.QrScanBackAction
import app.resources.ids.ViewIds
import app.restore.RestoreKeyManager
import app.ui.dialog.MessageDialog
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import app.util.extensions.singletonList
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.CoreFragment
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QrScanActivity : BaseActivity() {
    private var scanFragment: QrScanFragment? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrscan)
        val back = findViewById<ImageView>(ViewIds.imgClose)
        back.setOnDebouncedClick(QrScanBackAction(this@QrScanActivity))
        requestCameraPermission()
    }

    private fun requestCameraPermission() {
        // If permission is already granted, no dialog appears and the scanner shows at once;
        // otherwise the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this@QrScanActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showScanner()
        } else {
            ActivityCompat.requestPermissions(
                this@QrScanActivity,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUEST_CODE
            )
        }
    }

    private fun showScanner() {
        // Each call builds a new fragment and replaces whatever sits in R.id.fragment, so a repeat
        // call from onRefresh swaps in a fresh scanner rather than stacking a second one.
        supportFragmentManager.beginTransaction().run {
            scanFragment = QrScanFragment().also {
                // Passing the intent extras on is how the fragment gets qr_scan_type.
                it.arguments = intent.extras
                replace(R.id.fragment, it)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                // An empty grantResults array counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showScanner()
                } else {
                    // True after an ordinary denial, so the screen just closes. False after a
                    // denial usually means the system will no longer ask, so the dialog offers the
                    // settings page instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this@QrScanActivity, Manifest.permission.CAMERA)) {
                        this@QrScanActivity.onBackPressed()
                    } else {
                        (
                            MessageDialog.Builder(
                                this,
                                R.string.qr_camera_permission_never_ask_again_title,
                                R.string.qr_camera_permission_never_ask_again_message,
                                R.string.popup_button_setting,
                                R.string.popup_button_cancel,
                                { _: DialogInterface, which: Int ->
                                    when (which) {
                                        // Cancel closes the screen as a denial would; the settings
                                        // button opens this app's details page.
                                        DialogInterface.BUTTON_NEGATIVE ->
                                        {
                                            onBackPressed()
                                        }
                                        DialogInterface.BUTTON_POSITIVE ->
                                            this.openAppSettings()
                                    }
                                }
                            ).build()
                        ).showIfNotFinishing()
                    }
                }
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI points the settings screen at this app's own details page.
            data = Uri.fromParts("package", this@QrScanActivity.getPackageName(), null)
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Re-runs the permission check whenever BaseActivity triggers a refresh, so a permission
     * granted since the last check brings the scanner up.
     */
    public override fun onRefresh() {
        super.onRefresh()
        requestCameraPermission()
    }

    class QrScanFragment() : CoreFragment(), ZXingScannerView.ResultHandler {

        /**
         * Created in onCreateView and used by onResume, onPause and handleResult, which all rely
         * on the view already existing.
         */
        lateinit var scannerView: ZXingScannerView
        lateinit var scanType: String
        /**
         * Set by the host for auth scans. It is invoked once with null text when the view is
         * created, then with the decoded text on each auth scan.
         */
        var resultCallback: ((ZXingScannerView, String?) -> Unit)? = null
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            scannerView = ZXingScannerView(activity)
            // A missing qr_scan_type yields an empty string, which handleResult treats like any
            // non-auth type, checking the scan as a restore key.
            scanType = arguments!!.getString("qr_scan_type","")
            scannerView.run {
                setBorderColor(Color.WHITE)
                setSquareViewFinder(true)
                // Limiting the formats to QR_CODE keeps other barcode types from reaching
                // handleResult.
                setFormats(singletonList(BarcodeFormat.QR_CODE))
                resultCallback?.invoke(this, null)
            }

            val window = activity!!.window
            window.statusBarColor = Color.WHITE
            val decorView = window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            return scannerView
        }

        override fun onFragmentShown() {
        }

        /**
         * The handler is attached and the camera started on every resume, and the camera is
         * stopped on pause, so it runs only while the fragment is in the foreground.
         */
        override fun onResume() {
            super.onResume()
            scannerView.run {
                setResultHandler(this@QrScanFragment)
                startCamera()
            }
        }

        override fun onPause() {
            super.onPause()
            scannerView.run {
                stopCamera()
            }
        }

        override fun handleResult(rawResult: Result?) {
            rawResult?.run {
                // Auth scans pass the raw text to resultCallback, which the host sets; without one
                // the scan is dropped. The activity stays open.
                if (scanType == "qr_scan_type_auth") {
                    resultCallback?.invoke(scannerView,rawResult.text)
                } else {
                    val qrCode = rawResult.text

                    RestoreKeyManager(qrCode).run {
                        if (isValid()) {
                            val hostActivity = activity
                            if (hostActivity != null) {
                                val data: Intent = Intent().apply {
                                    putExtra("qr_code", qrCode)
                                }
                                hostActivity.setResult(Activity.RESULT_OK, data)
                                hostActivity.finish()
                            }
                        } else {
                            // The error text goes into the host activity's tvMessage view, so the
                            // host layout must contain that id.
                            activity!!.findViewById<TextView>(ViewIds.tvMessage).run {
                                text = this@QrScanFragment.getString(R.string.restore_002_info_error)
                            }

                            // The handler and camera are set up again, so the user can scan
                            // another code without leaving the screen.
                            scannerView.run {
                                setResultHandler(this@QrScanFragment)
                                startCamera()
                            }
                        }
                    }
                }
            }

        }

    }

    companion object {
        const val CAMERA_PERMISSION_REQUEST_CODE = 1
    }
}
