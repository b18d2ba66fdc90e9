/*
 * Runs a four-box pinpad that confirms a partner authentication request for the host activity.
 * onViewCreated wires the digit buttons and boxes, reads PartnerAuthParams from the arguments,
 * then asks PartnerAuthManager for the partner client id and the telecom info before showing the
 * bio prompt. Submitted input goes to verify or verifyByPin. Those calls and the setup calls all
 * report back through resultCallback, which turns server codes into pinpad error text or into a
 * code pair for the host. Closing, back press and goBack all report through the host's
 * MessageCallback instead of popping this fragment.
 */
package com.selsaren.alvanex.fragment.login

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.base.BaseActivity
import app.callback.MessageCallback
import app.ui.dialog.MessageDialog
import app.restore.PartnerAuthManager
import app.api.model.ApiResponse
import app.api.model.AppCallResponse
import app.api.model.PartnerAuthParams
import app.api.model.PartnerSpResponse
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing

import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment

class ZalvaNoAlvanexFragment : InputAlvanexFragment() {

    private lateinit var checkAlvanexHelper: PartnerAuthManager
    /**
     * Parallel arrays of the four input circles and their underlines, filled in onViewCreated;
     * updateInputBoxes indexes both by the same position, so they must keep the same length.
     */
    private var inputViews: Array<View>? = null
    private var inputLineViews: Array<View>? = null
    private var pinpadState: AppCallResponse? = null
    /**
     * Filled from the fragment arguments in onViewCreated and passed as the request to
     * requestPartnerClientId.
     */
    var partnerAuthInfo: PartnerAuthParams? = null
    /**
     * The host activity, stored in onAttach; every outcome leaves this screen as a pair of codes
     * passed to its onMessage.
     */
    private lateinit var schemeListener: MessageCallback

    /**
     * Asks for confirmation instead of leaving and always returns false. Only a Yes tap reports
     * 8000 to the host; the other button reports nothing.
     */
    override fun allowsBackPress(): Boolean {
        val context: Context = activity!!
        MessageDialog.Builder(
            context,
            null,
            context.getString(R.string.alliance_join_error_popup_03),
            R.string.popup_button_yes,
            R.string.popup_button_no,
            DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    schemeListener.onMessage("8000", null)
                }
            }
        ).build().showIfNotFinishing()

        return false
    }

    /**
     * The host activity must implement MessageCallback. Every result in this screen is reported
     * through it, so any other host fails at attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MessageCallback) {
            schemeListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partner_check_alvanex, container, false)
    }

    /**
     * Fills the first length boxes and marks their underlines, and resets the rest. For example,
     * length 2 fills boxes 0 and 1 and clears boxes 2 and 3.
     */
    override fun updateInputBoxes(length: Int) {
        inputViews?.let { views ->
            views.forEachIndexed { idx, view ->
                if (idx < length) {
                    view.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                    inputLineViews?.get(idx)?.setBackgroundColor(resources.getColor(R.color.c_FF3400, null))
                } else {
                    view.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                    inputLineViews?.get(idx)?.setBackgroundColor(resources.getColor(R.color.c_503010, null))
                }
            }
        }
    }

    /**
     * Restores the default info text and shows the bio error label, leaving the pad usable for PIN
     * entry.
     */
    override fun onBioPromptError(failCount: Int) {
        requireView().findViewById<TextView>(R.id.tvInfo).text = getString(R.string.pinpad_cert_partner_desc)
        requireView().findViewById<TextView>(R.id.tvBioPromptError).visibility = View.VISIBLE
    }

    override fun goBack() {
        // Hands the exit to the host with 8020 and 0101 rather than popping the fragment itself.
        schemeListener.onMessage("8020", "0101")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvInfo).text = getString(R.string.pinpad_cert_partner_desc)
        view.findViewById<TextView>(R.id.tvInfo).typeface = Typeface.DEFAULT

        clearInput()

        val buttons = arrayOf<Button>(
            requireView().findViewById(R.id.btn0),
            requireView().findViewById(R.id.btn1),
            requireView().findViewById(R.id.btn2),
            requireView().findViewById(R.id.btn3),
            requireView().findViewById(R.id.btn4),
            requireView().findViewById(R.id.btn5),
            requireView().findViewById(R.id.btn6),
            requireView().findViewById(R.id.btn7),
            requireView().findViewById(R.id.btn8),
            requireView().findViewById(R.id.btn9))

        setNumberButtons(buttons)

        val ids = arrayOf(
            R.id.viewInputBox1,
            R.id.viewInputBox2,
            R.id.viewInputBox3,
            R.id.viewInputBox4)

        // Box order follows ids, so box 1 in the layout is index 0, which is the position
        // updateInputBoxes compares with length.
        inputViews = ids.map { requireView().findViewById<View>(it) }.toTypedArray()

        val idsLine = arrayOf(R.id.viewInputBoxLine1, R.id.viewInputBoxLine2, R.id.viewInputBoxLine3, R.id.viewInputBoxLine4)

        inputLineViews = idsLine.map { requireView().findViewById<View>(it) }.toTypedArray()

        activity!!.apply {
            window.statusBarColor = Color.WHITE
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        requireView().findViewById<Button>(R.id.btnBackspace).setOnClickListener {
            deleteInput()
        }

        // The close icon goes through the same confirmation as back press; the false it returns is
        // ignored here.
        requireView().findViewById<ImageView>(R.id.imgClose).setOnDebouncedClick {
            allowsBackPress()
        }

        // The host must be a BaseActivity as well as a MessageCallback, or this cast throws.
        checkAlvanexHelper = PartnerAuthManager(activity as BaseActivity)

        // The caller must pass a serializable PartnerAuthParams under "partner_auth_info", otherwise
        // this line throws.
        partnerAuthInfo = arguments!!.getSerializable("partner_auth_info") as PartnerAuthParams

        // The loading state stays until the client id response arrives; the hideLoading just below
        // runs for both success and failure.
        showLoading()

        //연동 정보 확인
        checkAlvanexHelper.requestPartnerClientId(partnerAuthInfo!!) {
            hideLoading()
            // Once the server knows the request, its push data (the telecom info the PIN is checked
            // with) is fetched; a failure of either step goes to resultCallback.
            if (it.code != "0000") {
                resultCallback(it)
            } else {
                checkAlvanexHelper.requestTelecomInfo(it) { telecom ->
                    if (telecom.code != "0000") resultCallback(telecom)
                    else showBioPrompt()
                }
            }
        }
    }

    /**
     * Shared by the setup calls and both verify calls, so every server outcome goes through one
     * mapping. Responses that arrive after the fragment is removed or detached are dropped.
     */
    private val resultCallback: (ApiResponse<*>?) -> Unit = { response ->
        if (!isRemoving && !isDetached) {
            hideLoading()

            // Some codes keep the user on the pad, 0000 and unlisted codes show a dialog first,
            // and the rest go straight to the host. Of those, 40401 and 40402 are reported as 8003
            // and the others as 8020, each with the server code attached.
            when (response!!.code) {
                "0000" -> {
                    val fragmentActivity = activity!!
                    // The host is told 0000 only after the completion dialog is confirmed.
                    MessageDialog.Builder(
                        fragmentActivity,
                        getString(R.string.alliance_login_cert_complete_title),
                        getString(R.string.alliance_login_cert_complete_desc_01),
                        R.string.popup_button_ok,
                        null,
                        DialogInterface.OnClickListener { _, _ ->
                            schemeListener.onMessage("0000", null)
                        }
                    ).build().showIfNotFinishing()
                }
                "0101" -> {
                }
                "0104" -> schemeListener.onMessage("8020", response.code)
                "0302" -> {
                    // A 0302 keeps the user on the pad and flags the input row. The result must be
                    // a PartnerSpResponse, because its masterFailCount is formatted into
                    // pinpad_error_2; for example, a count of 2 is inserted into that string.
                    showInputError(view?.findViewById<LinearLayout>(R.id.layoutTextBox))
                    requireView().findViewById<TextView>(R.id.tvInfoBig).text =
                        String.format(getString(R.string.pinpad_error_2), (response.result as PartnerSpResponse).masterFailCount)
                    requireView().findViewById<TextView>(R.id.tvInfo).setText(R.string.pinpad_error_1)
                }
                "0303" -> schemeListener.onMessage("8020", response.code)
                "0305" -> schemeListener.onMessage("8020", response.code)
                "0309" -> schemeListener.onMessage("8020", response.code)
                "40401" -> schemeListener.onMessage("8003", response.code)
                "40402" -> schemeListener.onMessage("8003", response.code)
                else -> {
                    val fragmentActivity = activity!!
                    // Unlisted codes show the server message as is, and the host gets 8020 with
                    // the original code only after OK.
                    MessageDialog.Builder(
                        fragmentActivity,
                        null,
                        response.message,
                        R.string.popup_button_ok,
                        null,
                        DialogInterface.OnClickListener { _, _ ->
                            schemeListener.onMessage("8020", response.code)
                        }
                    ).build().showIfNotFinishing()
                }
            }
        }
    }

    /**
     * Loading is shown before either branch; resultCallback hides it when a response arrives.
     */
    override fun submitInput() {
        showLoading()

        // an input equal to the bio marker is checked by bio auth, anything else as a PIN
        if (storedPin == inputPin()) {
            // The catch blocks only cover exceptions thrown while a request is being made; server
            // results arrive later through resultCallback.
            try {
                checkAlvanexHelper.verify(resultCallback)
            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Partner check alvanex Req PK12-1")
                // Both branches report a local failure to the host as 8020 with 8001. Only the log
                // tags tell the two branches apart.
                schemeListener.onMessage("8020", "8001")
            }
        } else {
            try {
                checkAlvanexHelper.verifyByPin(inputPin(), resultCallback)
            } catch (e: Exception) {
                hideLoading()
                e.logEncryptionError("Partner check alvanex Req 18-3 4-3")
                schemeListener.onMessage("8020", "8001")
            }
        }
    }
}
