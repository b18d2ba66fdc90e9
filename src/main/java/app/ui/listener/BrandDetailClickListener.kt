/*
 * Chooses how to open a partner's service when its shortcut button is tapped: either launching the
 * Android app through AppUtil.launchApp with andUrl and andDownUrl, or sending an ACTION_VIEW
 * intent for webSiteUrl. The choice depends on which of the two URLs are non-empty and, only when
 * both are, on mobileFirstYn.
 */
package app.ui.listener

import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.model.HomePartner
import app.common.AppUtil
import app.text.TextHelpers
import com.selsaren.alvanex.activity.main.BrandDetailActivity

/**
 * 서비스 바로가기 버튼을 클릭하면 브라우저 또는 서비스를 실행한다.
 */
class BrandDetailClickListener(
    @JvmField val activity: BrandDetailActivity,
    @JvmField val brandDetail: HomePartner
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // When both URLs are present, mobileFirstYn decides: exactly "Y" launches the app, and any
        // other value, including null, opens the web site.
        if (!brandDetail.andUrl.isNullOrEmpty() && !brandDetail.webSiteUrl.isNullOrEmpty()) {
            if (brandDetail.mobileFirstYn == "Y") {
                // Mobile first Launch!
                AppUtil.launchApp(
                    activity,
                    brandDetail.andUrl!!,
                    brandDetail.andDownUrl
                )
            } else {
                // Web site first Launch
                val url = brandDetail.webSiteUrl
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the viewer start in its own task. Any exception
                    // from startActivity, such as no activity handling the URL, is caught here and
                    // does not propagate out of onClick.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                } catch (e: java.lang.Exception) {
                    val msg: String = TextHelpers.appendMessage(e, TextHelpers.newBuilder("OPEN URL - Intent startActivity Failed! "))
                }
            }

        } else {
            // When at most one URL is present, the app link is tried first. For example, andUrl
            // set, webSiteUrl empty and mobileFirstYn "N" still launches the app. When neither URL
            // is present, nothing happens.
            if (!brandDetail.andUrl.isNullOrEmpty()) {
                AppUtil.launchApp(
                    activity,
                    brandDetail.andUrl!!,
                    brandDetail.andDownUrl
                )
            } else if (!brandDetail.webSiteUrl.isNullOrEmpty()) {
                val url = brandDetail.webSiteUrl
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                } catch (e: java.lang.Exception) {
                    val msg: String = TextHelpers.appendMessage(e, TextHelpers.newBuilder("OPEN URL - Intent startActivity Failed! "))
                }
            }
        }
    }
}
