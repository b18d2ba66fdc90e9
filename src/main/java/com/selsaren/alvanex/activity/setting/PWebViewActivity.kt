/*
 * Shows the page given by the "url" extra in a WebView inside a menu screen whose header has a
 * right-side close button. An empty or missing URL closes the screen before anything is loaded.
 * The back key first steps back through the page history and leaves the screen only when no
 * earlier page remains. startWebView is the launcher that puts the URL into the intent.
 */
package com.selsaren.alvanex.activity.setting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.base.MenuActivity
import app.ui.dialog.HeaderController
import com.selsaren.alvanex.app.R

class PWebViewActivity : MenuActivity() {
    private lateinit var url: String
    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webview)
        // Moves back one page while history exists. When it is empty, the back key is handled the
        // normal way.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwebview)
        
        // HeaderController로 탑메뉴 설정
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        HeaderController(
            HeaderController.HeaderMode.RIGHT_CLOSE,
            this,
            toolbar,
            drawerLayout
        ).applyStatusBarColor(color = Color.WHITE, lightStatusBar = true)
        
        // A null intent or missing extra becomes "", and the empty check below then finishes the
        // screen.
        url = intent?.getStringExtra("url") ?: ""
        if (url.isEmpty()) {
            finish()
            return
        }
        val webviewClient = UrlLoggingWebViewClient()
        val webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webview).also {
            it.webChromeClient = webChromeClient
            it.webViewClient = webviewClient
            it.settings.javaScriptEnabled = true
            // Scripts run, but they cannot open new windows without a user gesture.
            it.settings.javaScriptCanOpenWindowsAutomatically = false
            it.settings.loadWithOverviewMode = true
            // Pages are never served from cache, so each load fetches fresh content.
            it.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Fixing the zoom at 100 means the system font-size setting does not scale page text.
            it.settings.textZoom = 100
        }

        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    class UrlLoggingWebViewClient : WebViewClient() {
        /**
         * Returns the default decision, so links clicked in the page keep loading inside this
         * WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            StringBuilder("LOAD URL = ").append(request!!.url.toString())
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object {

        fun startWebView(ctx: Context, url: String?) {
            val intent = Intent()
            intent.component = ComponentName(ctx, PWebViewActivity::class.java)
            // A null url is stored as-is, and onCreate then finishes the screen because it reads
            // back an empty string.
            intent.putExtra("url", url)
            ctx.startActivity(intent)
        }
    }

}
