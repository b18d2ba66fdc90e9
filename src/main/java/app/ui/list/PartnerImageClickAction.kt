/*
 * Handles a tap on a partner image by reading the HomePartner at the holder's current position. It
 * opens BrandDetailActivity with the partner's seq, launches the partner's Android app through
 * AppUtil.launchApp, or opens the web site URL with a view intent. Which path runs depends on
 * detailUsedYn, on which URLs are non-empty and on mobileFirstYn.
 */
package app.ui.list

import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.model.HomePartner
import app.common.AppUtil
import com.selsaren.alvanex.activity.main.BrandDetailActivity

class PartnerImageClickAction(val clickTarget: MainAdapter.PartnerImageHolder) : (View) -> Unit {

    override fun invoke(view: View) {
        // A row whose item is not a HomePartner does nothing.
        val item = clickTarget.adapter.items[clickTarget.adapterPosition].any as? HomePartner ?: return

        // The detail screen wins over both URLs whenever detailUsedYn is exactly "Y".
        if(item.detailUsedYn == "Y") {
            val intent = Intent(clickTarget.adapter.context, BrandDetailActivity::class.java)
            intent.putExtra("brand_detail", item.seq)
            clickTarget.adapter.context.startActivity(intent)
        } else {
            val andUrl = item.andUrl
            val webUrl = item.webSiteUrl

            if(!andUrl.isNullOrEmpty() && !webUrl.isNullOrEmpty()){
                // With both URLs set, a mobileFirstYn of exactly "Y" picks the app, because
                // ignoreCase is false; any other value opens the web URL.
                if(item.mobileFirstYn.equals("Y", false)){
                    AppUtil.launchApp(clickTarget.adapter.context, andUrl, item.andDownUrl)
                }else{
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                        // NEW_TASK lets the adapter's context start the activity even when that
                        // context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        clickTarget.adapter.context.startActivity(intent)
                    }catch(e:Exception){
                        // the failure is only described, not reported further
                        val message = "OPEN URL - Intent startActivity Failed! " + e.message
                    }
                }
            } else if(!andUrl.isNullOrEmpty()) {
                // Only the app URL is set, so the app is launched with andDownUrl passed along.
                AppUtil.launchApp(clickTarget.adapter.context, andUrl, item.andDownUrl)
            } else {
                // With neither URL set, the tap does nothing.
                if(!webUrl.isNullOrEmpty()){
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        clickTarget.adapter.context.startActivity(intent)
                    }catch(e:Exception){
                        // the failure is only described, not reported further
                        val message = "OPEN URL - Intent startActivity Failed! " + e.message
                    }
                }
            }
        }

    }
}
