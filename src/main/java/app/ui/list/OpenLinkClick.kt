package app.ui.list

import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.model.ResGetPartnerJoinInfo

//파트너 앱 실행 또는 링크 열기(웹 링크 + 앱 다운로드 링크)
class OpenLinkClick(
    private val adapter: MyPartnersAdapter,
    private val owner: MyPartnersAdapter.PartnerHolder,
    private val item: ResGetPartnerJoinInfo.PartnerJoinInfo
) : (View) -> Unit {
    /**
     * Order is installed app from andUri, then webSiteUrl, then andDownUrl. Without andUri only
     * webSiteUrl is tried, and otherwise the tap does nothing.
     */
    override fun invoke(view: View) {
        val partnerAdapter = adapter
        val info = item

        // 1. 안드로이드 uri가 존재하는 경우!!! 해당 앱이 설치된 경우 실행, uri는 있으나 설치 안된 경우 웹 링크 -> 앱 다운로드 링크 순서
        if(info.andUri != "null" && !info.andUri.isNullOrBlank()) {
            // andUri is used as a package name. The literal text "null" counts as missing, the
            // same as blank.
            val callUri = info.andUri
            val packageManager = partnerAdapter.activity.packageManager
            // This is null when the package is not installed or has no launcher activity.
            val launchIntent = packageManager.getLaunchIntentForPackage(callUri)

            // 해당 앱이 설치 되어있다! 패키지를 실행한다.
            if(launchIntent != null) {
                // NEW_TASK starts the partner app in its own task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                partnerAdapter.activity.startActivity(launchIntent)
            }
            // 설치 안되어있다! 웹링크가 존재하는 경우와 아닌 경우로 나뉜다.
            else {
                // 웹 링크가 저장되어있다! 웹링크를 실행한다.
                if(info.webSiteUrl != "null" && !info.webSiteUrl.isNullOrBlank()) {
                    val openUrl = info.webSiteUrl
                    // If no app can open the URL, the failure is swallowed and the tap has no
                    // effect.
                    try {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).also {
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        partnerAdapter.activity.startActivity(i)
                    }
                    catch(e: Exception) {
                        // 실행 실패는 무시한다.
                    }
                }
                // 웹 링크 정보가 없다! 앱 다운로드 링크를 실행한다.
                else {
                    // This is the last fallback. If it cannot be opened, the catch below leaves
                    // the tap without effect.
                    val openUrl = info.andDownUrl
                    try {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).also {
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        partnerAdapter.activity.startActivity(i)
                    }
                    catch(e: Exception) {
                        // 실행 실패는 무시한다.
                    }
                }
            }
        }
        // 2. 안드로이드 uri가 없다! 웹 링크가 있으면 실행한다.
        else  {
            // 웹 링크가 저장되어있다! 웹링크를 실행한다.
            if(info.webSiteUrl != "null" && !info.webSiteUrl.isNullOrBlank()) {
                val openUrl = info.webSiteUrl
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).also {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    partnerAdapter.activity.startActivity(i)
                }
                catch(e: Exception) {
                    // 실행 실패는 무시한다.
                }
            }
        }
    }
}
