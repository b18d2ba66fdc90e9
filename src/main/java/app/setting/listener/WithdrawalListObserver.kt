/*
 * Observer that fills the withdrawal screen's partner list from a partner join info response. The
 * activity's partners list accumulates across responses and is emptied first when refresh is true.
 * The adapter then shows at most the first four partners, and the allList view appears when there
 * are more.
 */
package app.setting.listener

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ApiResponse
import app.api.model.ResGetPartnerJoinInfo
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.setting.WithdrawalActivity

class WithdrawalListObserver<T> (val activity:WithdrawalActivity, val refresh:Boolean?) : Observer<T> {
    override fun onChanged(t: T?) {
        val response = t as ApiResponse<*>?

        when {
            response != null -> {
                val code: String = response!!.code!!
                if (code != "0000") {   // 장애 팝업
                    activity.showErrorPopup(response)
                } else {                 // 정상

                    // sortOrder is set from devcenterJoinYn before the list is checked, so it
                    // updates even when the page is empty.
                    val ress = response!!.result as ResGetPartnerJoinInfo?
                    activity.sortOrder = ress?.devcenterJoinYn

                    val partnerJoinList = (response.result!! as ResGetPartnerJoinInfo).list.orEmpty()
                    // An empty page hides the list even when earlier pages filled partners, and
                    // leaves partners and the adapter unchanged.
                    if(partnerJoinList.isEmpty()) {
                        val rv: RecyclerView = activity.findViewById(ViewIds.recyclerView)
                        rv.visibility = View.GONE
                        val textview: TextView = activity.findViewById(ViewIds.emptyTv)
                        textview.visibility = View.VISIBLE
                    } else {
                        val rv: RecyclerView = activity.findViewById(ViewIds.recyclerView)
                        rv.visibility = View.VISIBLE
                        val textview: TextView = activity.findViewById(ViewIds.emptyTv)
                        textview.visibility = View.GONE

                        // refresh must be non-null on this path; true drops all earlier partners
                        // and empties the adapter before this page is added.
                        if(refresh!!) {
                            activity.partners.clear()
                            val adapter = activity.partnerAdapter
                            adapter.items.clear()
                            adapter.notifyDataSetChanged()
                        }
                        activity.partners.addAll(partnerJoinList)
                        // The adapter shows the accumulated partners afresh after every page.
                        activity.partnerAdapter.items.clear()
                        // More than four partners shows only indices 0 to 3 plus the allList view.
                        // For example, 4 accumulated plus a page of 3 gives 7, so four rows appear
                        // and allList is visible. Four or fewer partners are all shown and allList
                        // is hidden.
                        if(activity.partners.size>4) {
                            for(i in 0..3) {
                                val adapter = activity.partnerAdapter
                                adapter.items.add(activity.partners[i])
                                adapter.notifyDataSetChanged()
                            }
                            val textview: LinearLayout = activity.findViewById(ViewIds.allList)
                            textview.visibility = View.VISIBLE
                        } else {
                            val textview: LinearLayout = activity.findViewById(ViewIds.allList)
                            textview.visibility = View.GONE
                            val adapter = activity.partnerAdapter
                            adapter.items.addAll(activity.partners)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
