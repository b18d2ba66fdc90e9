/*
 * Click handler for a banner row. It reads the banner at the holder's current position and opens
 * bnrUrl according to bnrUrlType: "2" opens it in the app's web view and "3" opens it through an
 * ACTION_VIEW intent.
 */
package app.ui.list

import android.content.Intent
import android.net.Uri
import android.view.View

import app.api.model.MainInfoResponse

import com.selsaren.alvanex.activity.setting.PWebViewActivity

class UrlOpenAction(val holder: MainAdapter.AdHolder) : (View) -> Unit {
  override fun invoke(view: View) {
    val banner = holder.adapter.items[holder.adapterPosition].any as? MainInfoResponse.Banner
    // Type "1", any other value, or an item that is not a banner does nothing.
    when (banner?.bnrUrlType) {
      "1" -> {
      }
      "2" -> {
        PWebViewActivity.startWebView(holder.adapter.context, banner?.bnrUrl)
      }
      "3" -> {
        val bnr_url = banner?.bnrUrl
        try {
          val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bnr_url))
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          holder.adapter.context.startActivity(intent)
        } catch (e: Exception) {
          // The failure is not reported any further
          val msg = "OPEN URL - Intent startActivity Failed! " + e.message
        }
      }
    }
  }
}
