/*
 * Handles the partner-detail ApiResponse for the registration screen. On code "0000" it stores the
 * result in the fragment and rebuilds the fragment's two UbfInfo lists. It binds each list to a
 * RecyclerView through TermsAdapter, shows or hides the optional section and sets the app name
 * label. Codes "0317"/"0320" forward "8020" and "40401"/"40402" forward "8003" to the scheme
 * listener. Codes "8000"/"9999" show a MessageDialog with ErrorDialogOkListener, and any other
 * code goes to the activity's showErrorPopup with ErrorDialogCancelListener.
 */
package app.zalvano.callbacks

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.ResGetPartnerDetail
import app.api.model.ResGetPartnerDetail.UbfInfo
import app.base.BaseActivity
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.ui.list.TermsAdapter
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.main.RegisterPartnerFragment

class RegisterPartnerObserver(
    val fragment: RegisterPartnerFragment,
) : Observer<ApiResponse<*>?> {
    override fun onChanged(response: ApiResponse<*>?) {
        response?.let { response ->
            if (fragment.isDetached || fragment.isRemoving) return
            fragment.hideLoading()
            when (response.code) {
                "0000" -> {
                    // A null result ends handling here with nothing changed, while a result of
                    // another type makes the cast throw.
                    val partnerDetail = response.result as ResGetPartnerDetail? ?: return
                    fragment.optionalInfoSet = partnerDetail
                    // Both lists are cleared before refilling, so a repeated response does not
                    // duplicate rows.
                    fragment.optionalUbfInfoList.clear()
                    fragment.ubfInfoList.clear()
                    // ubfInfoList always starts with a fixed agreement row of the fragment's
                    // partnerType, flagged true.
                    fragment.ubfInfoList.add(
                        UbfInfo(
                            "",
                            fragment.getString(R.string.alliance_join_agree_1_1_1),
                            fragment.partnerType, true, null
                        )
                    )
                    // A missing ptnInfo or ubfInfo throws here, after optionalInfoSet was replaced
                    // and the fixed row was added.
                    val ubFlist = fragment.optionalInfoSet?.ptnInfo?.ubfInfo ?: throw NullPointerException()

                    // Items matching partnerType get addFlag and join ubfInfoList. All others go
                    // to optionalUbfInfoList.
                    ubFlist.forEach {
                        // For example, take three items whose provideType is partnerType, then
                        // something else, then partnerType. ubfInfoList ends with three rows, the
                        // fixed row first, and optionalUbfInfoList ends with one.
                        if (it.provideType == fragment.partnerType) {
                            it.addFlag = true
                            fragment.ubfInfoList.add(it)
                        } else {
                            fragment.optionalUbfInfoList.add(it)
                        }
                    }
                    // optionalUbfInfoList fills the OptionalList view, so that section is hidden when
                    // the list is empty.
                    if (fragment.optionalUbfInfoList.size == 0) {
                        val LL = fragment.requireView().findViewById<LinearLayout>(ViewIds.layoutOptional)
                        LL.visibility = View.GONE
                    } else {
                        val LL = fragment.requireView().findViewById<LinearLayout>(ViewIds.layoutOptional)
                        LL.visibility = View.VISIBLE
                        val context = fragment.context ?: throw NullPointerException()
                        // The optional adapter is kept on the fragment as optionaladpater, while
                        // the compulsory adapter below is only attached to its RecyclerView.
                        fragment.optionaladpater = TermsAdapter(context, fragment.optionalUbfInfoList, fragment)
                        fragment.requireView().findViewById<RecyclerView>(ViewIds.OptionalList).adapter = fragment.optionaladpater
                        fragment.requireView().findViewById<RecyclerView>(ViewIds.OptionalList).layoutManager =
                            LinearLayoutManager(context)

                    }
                    val context = fragment.context ?: throw NullPointerException()
                    // ubfInfoList fills the CompulsoryList view.
                    fragment.requireView().findViewById<RecyclerView>(ViewIds.CompulsoryList).adapter =
                        TermsAdapter(context, fragment.ubfInfoList, fragment)
                    fragment.requireView().findViewById<RecyclerView>(ViewIds.CompulsoryList).layoutManager =
                        LinearLayoutManager(context)
                    // The app name label is set only when ptnInfo is present, which the earlier
                    // throw already requires.
                    fragment.optionalInfoSet?.ptnInfo?.let { partner ->
                        fragment.requireView().findViewById<TextView>(ViewIds.tvAppName).text = partner.serviceName
                    }
                }
                "0317" -> {
                    fragment.getSchemeListener().onMessage("8020", response.code)
                }
                "0320" -> {
                    fragment.getSchemeListener().onMessage("8020", response.code)
                }
                "8000", "9999" -> {
                    (
                        MessageDialog.Builder(
                            fragment.activity!!,
                            title = null, msg = response.message,
                            positiveId = R.string.slash_network_error_popup_btn_l, negativeResId = null,
                            clickListener = ErrorDialogOkListener(response, this, response)
                        ).build()
                    ).showIfNotFinishing()
                }
                "40401" -> {
                    fragment.getSchemeListener().onMessage("8003", response.code)
                }
                "40402" -> {
                    fragment.getSchemeListener().onMessage("8003", response.code)
                }
                else -> {
                    // No popup is shown if the fragment has no activity, and the cast to
                    // BaseActivity throws for any other activity type.
                    fragment.activity?.let { activity ->
                        (activity as BaseActivity).showErrorPopup(response, ErrorDialogCancelListener(response, this, response))
                    }
                }
            }
        }
    }
}
