/*
 * Opens a LinkUrl according to its urlType: "1" sends an implicit intent with a custom action and
 * the URL as data, "2" opens the URL in PWebViewActivity, and "3" passes it to ACTION_VIEW; any
 * other type does nothing.
 */
package app.restore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.api.model.LinkUrl
import app.common.logger
import com.selsaren.alvanex.activity.setting.PWebViewActivity

class LinkHandler(val context: Context) {
    fun openLink(link: LinkUrl) {
        when (link.urlType) {
            "1" -> {
                "onTargetReceive INNER_PAGE : ${Uri.parse(link.url!!)}".logger()
                val intent = Intent()
                intent.data = Uri.parse(link.url)
                intent.action = "com.selsaren.alvanex.pagemove"
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in that case.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            "2" -> { // WebView open
                PWebViewActivity.startWebView(context, link.url!!)
            }
            "3" -> { // external url
                // A null url throws NullPointerException here, before the try, so the catch only
                // logs failures from building or starting the intent.
                val url = link.url!!
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    "OPEN URL - Intent startActivity Failed! ${e.message}".logger()
                }
            }
        }
    }
}
