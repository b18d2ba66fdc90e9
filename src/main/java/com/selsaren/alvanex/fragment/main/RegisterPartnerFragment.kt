/*
 * Runs a partner registration screen: it loads partner details for a client id passed in the
 * arguments and tracks the consent checkboxes. The host must implement MessageCallback, checked in
 * onAttach, and the arguments must hold "partner_auth_info", read in onCreate; without either, the
 * fragment throws before any view exists. onViewCreated wires the click handlers and calls
 * onRefresh, which enqueues getPartnerDetail and hands the result to RegisterPartnerObserver
 * through a LiveData. onOptionChecked keeps the addFlag values in optionalInfoSet and the "all
 * optional" checkbox in step, and onResume enables the second optional checkbox only when stored
 * delivery info exists.
 */
package com.selsaren.alvanex.fragment.main

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.callback.MessageCallback
import app.network.ApiCallback
import app.zalvano.callbacks.NoOpCheckedListener
import app.zalvano.callbacks.NoticeDialogAction
import app.zalvano.callbacks.OptionCheckListener
import app.zalvano.callbacks.RegisterPartnerObserver
import app.ui.dialog.MessageDialog
import app.ui.list.TermsAdapter
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.CoreFragment
import app.api.model.PartnerAuthParams
import app.api.model.ApiResponse
import app.api.model.ResGetPartnerDetail
import unnamed.PartnerRegisterClickHandler

class RegisterPartnerFragment : CoreFragment(), OptionCheckListener {

    /**
     * Set in onCreate from the fragment arguments; while it is non-null, a back press asks for
     * confirmation before returning to the caller.
     */
    var partnerAuthInfo: PartnerAuthParams? = null

    /**
     * Copied from partnerAuthInfo in onCreate, and sent as "client_id" by onRefresh, which asserts
     * it is non-null.
     */
    var clientId: String? = null

    /**
     * onOptionChecked asserts that ptnInfo.ubfInfo is non-null, so it must be filled before any
     * optional checkbox is toggled.
     */
    var optionalInfoSet: ResGetPartnerDetail? = null

    /**
     * Assigned only in onAttach, so calling getSchemeListener before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var schemeListener: MessageCallback

    lateinit var optionaladpater: TermsAdapter

    var ubfInfoList = ArrayList<ResGetPartnerDetail.UbfInfo>()

    var optionalUbfInfoList = ArrayList<ResGetPartnerDetail.UbfInfo>()

    /**
     * Rebuilt on every onOptionChecked call: it starts as true and is cleared if any ubfInfo entry
     * still has addFlag false.
     */
    var allOptionalChecked : Boolean = true

    val partnerType = "1"

    fun getSchemeListener(): MessageCallback {
        return schemeListener
    }

    /**
     * With no partnerAuthInfo, no dialog is shown; otherwise a yes/no dialog is shown, and only
     * the positive button reports "8000" with a null payload to the scheme listener.
     */
    override fun allowsBackPress(): Boolean {
        if (partnerAuthInfo != null) {
            // 제휴사/발급사 서비스에서 파라미터가 유입된 경우, 취소 버튼과 뒤로가기 키를 선택하면 E8000을 반환한다.
            val ctx = activity!!
            (
                MessageDialog.Builder(ctx,
                    null,
                    ctx.getString(R.string.alliance_join_error_popup_03),
                    ctx.getString(R.string.popup_button_yes),
                    ctx.getString(R.string.popup_button_no),
                    { _, button: Int ->
                        when (button) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                getSchemeListener().onMessage("8000", null)
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {}
                            DialogInterface.BUTTON_NEUTRAL -> {}
                        }
                    }
                ).build()
            ).showIfNotFinishing()
        }
        // Returns false on both paths; showing the dialog is this method's only side effect.
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement MessageCallback; any other host fails here at attach
        // time with a RuntimeException.
        if (context is MessageCallback) {
            schemeListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            // If the key is absent, getSerializable returns null and the cast to the non-null type
            // throws.
            partnerAuthInfo =
                it.getSerializable("partner_auth_info") as PartnerAuthParams
        }

        // If the fragment has no arguments, partnerAuthInfo stays null and this assertion throws.
        clientId = partnerAuthInfo?.clientId!!
        // fails early when the host activity is not an AppCompatActivity
        activity as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register_partner, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionChecked(item: ResGetPartnerDetail.UbfInfo, checked: Boolean) {
        val ubfCode = item.commCd

        // Example: the entries have commCd A and B with flags true and false. Checking B sets B to
        // true, the second loop finds no false flag, and the "all" box becomes checked. Unchecking
        // A later leaves the flag false, and the box is cleared.
        allOptionalChecked = true
        // Every entry whose commCd matches is updated, so duplicate codes all receive the same
        // flag.
        for (token in optionalInfoSet?.ptnInfo?.ubfInfo!!.indices) {
            if (optionalInfoSet?.ptnInfo?.ubfInfo!![token].commCd == ubfCode) {
                optionalInfoSet?.ptnInfo?.ubfInfo!![token].addFlag = checked
            }
        }
        for (token in optionalInfoSet?.ptnInfo?.ubfInfo!!.indices) {
            if (!optionalInfoSet?.ptnInfo?.ubfInfo!![token].addFlag) {
                allOptionalChecked = false
            }
        }

        requireView().findViewById<CheckBox>(R.id.chkboxOptional).isChecked = allOptionalChecked
    }

    override fun onResume() {
        super.onResume()
        val layoutOptional2 = requireView().findViewById<LinearLayout>(R.id.layoutOptional2)
        // Read again on every resume, since the stored delivery info may have changed while this
        // screen was in the background.
        if (layoutOptional2.visibility == View.VISIBLE) {
            //input_info가 없으면 회색 디폴트
            if (App.database().deliveryInfoDao().getAll().isEmpty()) {
                requireView().findViewById<CheckBox>(R.id.chkboxOptional2).isEnabled = false
                requireView().findViewById<TextView>(R.id.tvNotInputInfo).visibility = View.VISIBLE
                // A disabled box is also unchecked, so the box cannot stay checked when no
                // delivery info is stored.
                if (requireView().findViewById<CheckBox>(R.id.chkboxOptional2).isChecked) {
                    requireView().findViewById<CheckBox>(R.id.chkboxOptional2).isChecked = false
                }
            } else {
                requireView().findViewById<CheckBox>(R.id.chkboxOptional2).isEnabled = true
                requireView().findViewById<TextView>(R.id.tvNotInputInfo).visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity!!.window.statusBarColor = ContextCompat.getColor(activity!!, R.color.c_FF3400)

        val modifyPersonalInfo = getString(R.string.modify_personal_info)
        requireView().findViewById<TextView>(R.id.tvModifyPersonalInfo).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(modifyPersonalInfo, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(modifyPersonalInfo)
            }
        activity!!.let { activity -> ContextCompat.getColor(activity, R.color.c_FF3400) }
            .let {
                // The compulsory box gets a listener that does nothing.
                requireView().findViewById<CheckBox>(R.id.chkboxCompulsory).setOnCheckedChangeListener(NoOpCheckedListener)
                // Each view passes its own integer code to PartnerRegisterClickHandler to select
                // its action.
                requireView().findViewById<CheckBox>(R.id.chkboxOptional)
                    .setOnDebouncedClick(PartnerRegisterClickHandler(0, this))

                // 뷰 클릭 리스너 세팅
                requireView().findViewById<LinearLayout>(R.id.layoutViewTerms)
                    .setOnDebouncedClick(NoticeDialogAction(this))
                requireView().findViewById<TextView>(R.id.tvRegister)
                    .setOnDebouncedClick(PartnerRegisterClickHandler(1, this))

                requireView().findViewById<ImageView>(R.id.imgQuestion)
                    .setOnDebouncedClick(PartnerRegisterClickHandler(2, this))
                requireView().findViewById<TextView>(R.id.tvModifyPersonalInfo)
                    .setOnDebouncedClick(PartnerRegisterClickHandler(3, this))

                requireView().findViewById<ImageView>(R.id.imgClose)
                    .setOnDebouncedClick(PartnerRegisterClickHandler(4, this))

                // 정보를 요청한다.
                onRefresh()
            }
    }

    override fun onRefresh() {
        // Shows the loading indicator before the request is enqueued; this method does not hide
        // it.
        showLoading()

        val client = App.apiClient()
        val context = activity!!
        // The request sends the stored user code as "cus_cd" together with the client id.
        val cusCd = App.prefs().userCode
        val clientId = this.clientId!!

        // A new LiveData is created on every refresh, so each call registers one more observer on
        // its own instance.
        val liveData = MutableLiveData<ApiResponse<ResGetPartnerDetail>>()
        client.api.getPartnerDetail(
            mapOf(
                "cus_cd" to cusCd,
                "client_id" to clientId
            )
        ).enqueue(ApiCallback(client, context, liveData))

        // The observer's lifecycle owner is the activity rather than the fragment view, so it
        // stays active for as long as the activity does.
        liveData.observe(activity!!, RegisterPartnerObserver(this))

    }

}
