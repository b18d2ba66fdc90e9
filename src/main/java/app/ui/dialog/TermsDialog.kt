/*
 * Shows the page at termsUrl in a WebView inside a dialog that fills the screen, with a debounced
 * close button that dismisses it. Views are looked up only after the layout is set, and the
 * WebView client hands each navigation decision back to the default handling.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class TermsDialog(context: Context, val termsUrl: String) : Dialog(context, R.style.TermsDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById lookups below, or they find no views.
        setContentView(R.layout.dialog_terms)

        findViewById<ImageButton>(ViewIds.close_btn).setOnDebouncedClick { dismiss() }
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // The OR keeps the flags already set and only adds the light status bar flag.
        window?.decorView?.systemUiVisibility =
            window?.decorView!!.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // WebView 설정
        termsUrl.let {
            findViewById<WebView>(ViewIds.webview).apply {
                webChromeClient = WebChromeClient()
                webViewClient = TermsWebViewClient()
                loadUrl(it)

            }
        }
    }

    inner class TermsWebViewClient: WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            "LOAD URL = ".plus(request!!.url.toString())

            // Returning the superclass result leaves navigation to the default handling.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

}
