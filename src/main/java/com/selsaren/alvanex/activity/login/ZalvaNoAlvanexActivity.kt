/*
 * Handles a partner authentication request for a logged-in user, sending users who are not logged
 * in to StartAlvanexActivity first. handleIntent reads PartnerAuthParams from a serialized extra
 * or from the intent URI's query parameters. It shows RegisterPartnerFragment for a client id with
 * no stored partner record, and ZalvaNoAlvanexFragment for a known client id or for a QR code
 * without a client id. Results come back through onMessage, which sets the result and error codes
 * and calls finish. Unless the host is "web", finish then opens a result URI on the partner's
 * return scheme.
 */
package com.selsaren.alvanex.activity.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import app.base.BaseActivity
import app.callback.MessageCallback
import app.api.model.PartnerAuthParams
import app.common.logIntent

import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.StartAlvanexActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.login.ZalvaNoAlvanexFragment
import com.selsaren.alvanex.fragment.main.RegisterPartnerFragment

class ZalvaNoAlvanexActivity : BaseActivity(), MessageCallback {
    /**
     * Both codes start at "-1". handleIntent or onMessage overwrites them, and finish reads them
     * to build the result URI.
     */
    private var resultCode = "-1"
    private var errorCode = "-1"
    var partnerAuthInfo : PartnerAuthParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_alvanex);
        logIntent(intent)

        if (!App.prefs().isLoggedIn) {
            val intent = Intent(this, StartAlvanexActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            startActivity(intent)
            // Calling super.finish skips the result-URI step in the overridden finish.
            super.finish()

            return
        }

        handleIntent(intent)
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)

        if (newIntent != null) {
            val intent = newIntent
            handleIntent(intent)
        }
    }

    fun handleIntent(intent: Intent) {
        var authInfo : PartnerAuthParams? = null
        // A serialized extra takes precedence over the intent URI.
        if (intent.getSerializableExtra("partner_auth_info") != null) {
            authInfo = intent.getSerializableExtra("partner_auth_info") as PartnerAuthParams
        } else {
            val uri = intent.data

            if (uri != null) {
                val host = uri.host
                val clientId = uri.getQueryParameter("client_id")

                val reqToken = uri.getQueryParameter("req_token")

                val statToken = uri.getQueryParameter("stat_token")

                val returnScheme = uri.getQueryParameter("return_scheme")
                val qrCode = uri.getQueryParameter("qr_code")

                authInfo =
                    PartnerAuthParams(host, clientId, reqToken, statToken, returnScheme, qrCode)

                // A request is valid with client_id plus qr_code, or with client_id plus
                // req_token. When the host is "application" (any case), return_scheme is also
                // required. For example, host "application" with client_id and req_token but no
                // return_scheme is rejected and authInfo becomes null.
                if ((!clientId.isNullOrEmpty() && !qrCode.isNullOrEmpty()) ||
                    (!clientId.isNullOrEmpty() && !reqToken.isNullOrEmpty() &&
                                if ("application".equals(host, ignoreCase = true))
                                    !returnScheme.isNullOrEmpty()
                                else
                                    true)) {
                } else {
                    // Invalid auth info.
                    authInfo = null
                }
            }
        }

        partnerAuthInfo = authInfo

        // Info is null when there was no extra and no URI, or when validation failed. In that case
        // the request is closed with result 8020 and error 8001.
        if (partnerAuthInfo == null) {
            resultCode = "8020"
            errorCode = "8001"

            finish()
            return
        } else if (partnerAuthInfo!!.clientId != null && partnerAuthInfo!!.clientId!!.isNotBlank()) {
            // Looks up the client id in the local partner table. No stored row means the partner
            // must be registered first.
            val partnerInfo =  App.database().partnerInfoDao().loadPartner(partnerAuthInfo!!.clientId!!)
            if (partnerInfo == null) {
                showRegisterFragment(partnerAuthInfo!!)
            } else {
                showCheckFragment(partnerAuthInfo!!)
            }
        } else if (partnerAuthInfo!!.hasQrCode()) {
            showCheckFragment(partnerAuthInfo!!);
        } else {
            resultCode = "8020"
            errorCode = "8001"

            finish()
        }
    }

    fun showCheckFragment(partnerAuthInfo: PartnerAuthParams) {
        val fragment = ZalvaNoAlvanexFragment()
        fragment.arguments = Bundle()
        fragment.arguments!!.putSerializable("partner_auth_info", partnerAuthInfo)
        replaceFragment(R.id.fragment, fragment)
    }

    fun showRegisterFragment(partnerAuthInfo: PartnerAuthParams) {
        val fragment = RegisterPartnerFragment()
        fragment.arguments = Bundle()
        fragment.arguments!!.putSerializable("partner_auth_info", partnerAuthInfo)
        replaceFragment(R.id.fragment, fragment)
    }

    override fun finish() {
        // return scheme 값이 있는 경우에는 return response를 해 줘야 한다.
        val r = partnerAuthInfo
        // No response is sent when there is no auth info, no return scheme, or the host is "web"
        // (any case).
        if (r == null || !r.hasReturnScheme() || "web".equals(r.host, ignoreCase = true)) {
            super.finish()
            return
        }

        val returnUri: Uri?
        if (r.returnScheme.isNullOrEmpty()) {
            returnUri = null
        } else {
            val builder = Uri.Builder()
            if ("0000" == resultCode) {
                returnUri = builder.scheme(r.returnScheme)
                    .authority("result")
                    .appendQueryParameter("result_code", resultCode)
                    .appendQueryParameter("req_token", r.reqToken)
                    .appendQueryParameter("stat_token", r.statToken)
                    .build()
            } else {
                returnUri = builder.scheme(r.returnScheme)
                    .authority("result")
                    .appendQueryParameter("result_code", resultCode)
                    .appendQueryParameter("err_code", errorCode)
                    .build()
            }
        }

        // If no app handles the result URI, the exception is swallowed so the activity still
        // finishes.
        try {
            val intent = Intent()
            intent.data = returnUri
            startActivity(intent)
        } catch (ignore: ActivityNotFoundException) {
        }

        super.finish()
    }

    /**
     * A null code keeps the previous result code. A non-null msg becomes the error code.
     */
    override fun onMessage(code: String?, msg: String?) {
        resultCode = code ?: resultCode
        if (msg != null) {
            errorCode = msg
        }

        finish()
    }
}
