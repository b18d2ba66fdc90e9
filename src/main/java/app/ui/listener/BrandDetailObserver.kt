/*
 * Fills the brand detail screen from a HomePartner API response delivered through a lifecycle
 * Observer. Each change dismisses the progress indicator and shows an error popup for any code
 * other than "0000". Otherwise it writes the title, benefit period, introduction, benefit list,
 * precautions and shortcut button into views looked up through activity.findViewCached. Sections
 * whose source field is null are hidden instead of filled, and the button gets a
 * BrandDetailClickListener holding the same partner object.
 */
package app.ui.listener

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.HomePartnerResponse
import app.common.AppUtil
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.main.BrandDetailActivity
import com.selsaren.alvanex.app.R
import org.json.JSONArray

/**
 * 상세 페이지에 필요한 데이터를 API 응답으로 받아 화면에 표시한다.
 */
class BrandDetailObserver<T>(@JvmField val activity: BrandDetailActivity) : Observer<T> {

    override fun onChanged(response: T) {
        // A null response skips the let block entirely, so the progress indicator stays up.
        val apiResponse = response as ApiResponse<*>?
        apiResponse?.let {
            activity.dismissProgress()

            if (it.code != "0000") {
                activity.showErrorPopup(it)

            } else {
                // The success branch assumes result is a HomePartnerResponse whose data is
                // non-null.
                val apiResult = it.result as HomePartnerResponse
                val partnerDto = apiResult.data!!

                val tvTitle = activity.findViewCached(ViewIds.tv_title) as TextView
                // detailFontColor is passed to Color.parseColor, so it must be a colour string
                // that method accepts, such as "#RRGGBB".
                tvTitle.text = partnerDto.brandName
                (activity.findViewCached(ViewIds.tv_title) as TextView).setTextColor(Color.parseColor(partnerDto.detailFontColor))

                val tvInfo = activity.findViewCached(ViewIds.tv_info) as TextView
                tvInfo.text = partnerDto.benefitTitle
                // benefitDtType picks the period text: "1" shows a date range, "2" shows the fixed
                // always-available string, and "3" hides the period view. Any other value leaves
                // the view as it was.
                when (partnerDto.benefitDtType) {
                    "1" -> {
                        val tvPeriod = activity.findViewCached(ViewIds.tv_period) as TextView
                        val startDate: Long = partnerDto.benefitStartDt
                        val endDate: Long = partnerDto.benefitEndDt
                        // The years are compared as formatted strings. When start and end fall in
                        // the same year, the end date omits it, giving "yyyy. MM. dd ~ MM. dd";
                        // otherwise both dates use the full "yyyy. MM. dd" form.
                        tvPeriod.text = if (AppUtil.formatDate(startDate, "yyyy") == AppUtil.formatDate(
                                endDate,
                                "yyyy"
                            )
                        ) {
                            AppUtil.formatDate(startDate, "yyyy. MM. dd") + " ~ " + AppUtil.formatDate(
                                endDate,
                                "MM. dd"
                            )
                        } else {
                            AppUtil.formatDate(startDate, "yyyy. MM. dd") + " ~ " + AppUtil.formatDate(
                                endDate,
                                "yyyy. MM. dd"
                            )
                        }
                    }
                    "2" -> {
                        val tvPeriod = activity.findViewCached(ViewIds.tv_period) as TextView
                        tvPeriod.text = activity.resources.getString(R.string.benefit_detail_always)
                    }
                    "3" -> {
                        val tvPeriod = activity.findViewCached(ViewIds.tv_period) as TextView
                        tvPeriod.visibility = View.GONE
                    }
                }

                if (partnerDto.benefitIntro == null) {
                    val layout = activity.findViewCached(ViewIds.layout_introduction) as LinearLayout
                    layout.visibility = View.GONE
                } else {
                    val tvIntroduction = activity.findViewCached(ViewIds.tv_introduction) as TextView
                    tvIntroduction.text = partnerDto.benefitIntro
                }

                val benefitList = partnerDto.benefitList
                if (benefitList == null) {
                    val tvBenefit = activity.findViewCached(ViewIds.layout_benefit) as LinearLayout
                    tvBenefit.visibility = View.GONE
                } else {
                    val tvBenefit = activity.findViewCached(ViewIds.tv_benefit) as TextView
                    // benefitList holds a JSON array as text, and each element becomes one line,
                    // with a newline after every element but the last. So ["a","b","c"] shows as
                    // "a\nb\nc", and an empty array as an empty string.
                    val json = JSONArray(benefitList)
                    val len = json.length()
                    var text = ""
                    for (i in 0 until len) {
                        text += if (i < json.length() - 1) {
                            "${json[i]}\n"
                        } else {
                            json[i]
                        }
                    }
                    tvBenefit.text = text
                }

                // The divider line is kept only when benefitMemo is present and at least one of
                // benefitIntro or benefitList is too. A null memo hides both the precautions
                // section and the line.
                if (partnerDto.benefitMemo == null) {
                    val layout = activity.findViewCached(ViewIds.layout_precautions) as LinearLayout
                    layout.visibility = View.GONE

                    val line = activity.findViewCached(ViewIds.view_line) as View
                    line.visibility = View.GONE
                } else if (partnerDto.benefitIntro == null && partnerDto.benefitList == null) {
                    val line = activity.findViewCached(ViewIds.view_line) as View
                    line.visibility = View.GONE

                    val tvPrecautions = activity.findViewCached(ViewIds.tv_precautions) as TextView
                    tvPrecautions.text = partnerDto.benefitMemo
                } else {
                    val tvPrecautions = activity.findViewCached(ViewIds.tv_precautions) as TextView
                    tvPrecautions.text = partnerDto.benefitMemo
                }

                val button = activity.findViewCached(ViewIds.btnGo) as Button
                // The click listener receives the same partnerDto, so the shortcut button acts on
                // the URLs of the response just shown.
                button.text = partnerDto.shortcutName
                (activity.findViewCached(ViewIds.btnGo) as Button)
                    .setOnClickListener(
                        BrandDetailClickListener(
                            activity,
                            partnerDto
                        )
                    )
            }

        }
    }

}
