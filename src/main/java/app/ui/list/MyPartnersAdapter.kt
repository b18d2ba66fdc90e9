/*
 * Lists connected partners and lets a swipe revoke one. onSwiped opens a confirmation dialog that
 * carries the row's clientId, and the dialog's positive button enqueues the revokePartner call.
 * Its ApiCallback posts into a fresh LiveData, which is observed on the hosting
 * MyPartnersActivity. On success the observer deletes the partner from the local database and from
 * items, redraws the list and tells the PartnerCallback. The host activity must be a
 * MyPartnersActivity, because both the observe call and the error path cast to it.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.ResGetPartnerJoinInfo.PartnerJoinInfo
import app.common.SwipeCallback
import app.network.ApiCallback
import app.ui.callback.PartnerCallback
import app.ui.dialog.MessageDialog
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.bumptech.glide.Glide
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.app.R

class MyPartnersAdapter(val activity: Activity, val callback: PartnerCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeCallback {
    private val inflater = LayoutInflater.from(activity)
    val items = arrayListOf<PartnerJoinInfo>()

    /**
     * clientId is captured when the row is swiped. Only the positive button sends
     * the revoke request; any other button just closes the dialog.
     */
    inner class DisconnectClickListener(private val clientId: String): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The client id travels as a "client_id" request header. Each confirmation builds
                // a new LiveData and observer, so each result reaches only the observer created
                // for that request.
                val api = App.apiClient().api
                val result =  MutableLiveData<ApiResponse<Unit>>()
                val headers = mapOf("client_id" to clientId)
                val response = api.revokePartner(headers)
                response.enqueue(ApiCallback(App.apiClient(), activity, result))

                (activity as MyPartnersActivity).apply {
                    // The activity is the lifecycle owner, so the result is delivered only while
                    // the activity is active.
                    result.observe(this, DisconnectObserver())
                }
            }
        }

        inner class DisconnectObserver: Observer<ApiResponse<Unit>> {
            override fun onChanged(response: ApiResponse<Unit>?) {
                // A null response is ignored. Any code other than "0000" shows the activity's
                // error popup and leaves the list unchanged.
                response?.let {
                    when (it.code) {
                        // "0000" is the success code; drop the partner locally as well
                        "0000" -> {
                            val dao = App.database().partnerInfoDao()
                            dao.deleteByClientId(clientId)
                            // removeAll drops every row with this clientId, not only the swiped
                            // position, and notifyDataSetChanged redraws the whole list.
                            items.removeAll { item -> item.clientId == clientId }
                            notifyDataSetChanged()
                            callback.onPartnerRemoved()
                        }
                        else -> {
                            (activity as MyPartnersActivity).apply {
                                showErrorPopup(it)
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class PartnerHolder(view: View): RecyclerView.ViewHolder(view) {
        val logo = view.findViewById<View>(R.id.categoryLogo) as ImageView
        val name = view.findViewById<View>(R.id.categoryName) as TextView
        val date = view.findViewById<View>(R.id.categoryDt) as TextView
        val newBadge = view.findViewById<View>(R.id.categoryIsNew) as ImageView
        val openLink = view.findViewById<View>(R.id.categoryGlobal) as ImageView
    }

    override fun onSwiped(position: Int, viewHolder: RecyclerView.ViewHolder) {
        // The !! throws if the swiped item has no clientId. The id is captured here, so the dialog
        // acts on this partner even if items changes before a button is pressed.
        val clientId = items[position].clientId!!
        val title = activity.getString(R.string.mypartner_disconnect_popup_title, items[position].serviceName)
        val desc = activity.getString(R.string.mypartner_disconnect_popup_desc)
        val dialog = MessageDialog.Builder(
            activity,
            title,
            desc,
            activity.getString(R.string.popup_button_ok),
            activity.getString(R.string.popup_button_cancel),
            DisconnectClickListener(clientId)).build()
        dialog.showIfNotFinishing()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PartnerHolder) {
            val src = items[position]

            Glide.with(activity).load(src.iconFullPath).into(holder.logo)
            holder.name.text = src.serviceName
            // Only the exact string "Y" shows the badge. Null or any other value hides it, which
            // also clears a badge left on a recycled holder.
            if (src.newJoinYn == "Y") {
                holder.newBadge.visibility = View.VISIBLE
            } else {
                holder.newBadge.visibility = View.GONE
            }
            // The date column shows authEndDt, and HH in the pattern gives a 24-hour clock with
            // seconds.
            holder.date.text = DateFormat.format("yyyy.MM.dd HH:mm:ss", src.authEndDt).toString()
            holder.itemView.setOnDebouncedClick(OpenLinkClick(this, holder, src))
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_my_partner, group, false)
        return PartnerHolder(view)
    }
}
