/*
 * Observer that turns the withdrawal reason list response into radio buttons. A code other than
 * "0000" shows the error popup with RestartMenuClickListener. On success it stores the reasons and
 * a matching button array on the activity, then adds one styled button per reason to rgReason, in
 * list order.
 */
package app.setting.listener

import android.util.TypedValue
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.api.model.ApiResponse
import app.api.model.RevokedReasonListResponse
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.setting.WithdrawalReasonActivity
import com.selsaren.alvanex.app.R

class ReasonListObserver<T> (val activity: WithdrawalReasonActivity) : Observer<T> {
    override fun onChanged(t: T?) {
        val response = t as ApiResponse<*>?

        activity.dismissProgress()

        when {
            response != null -> {     // null 아닐 경우

                val code: String = response!!.code!!

                if (code != "0000") {   // 장애 팝업
                    // The dialog's positive button restarts at MyAlvanexActivity through
                    // RestartMenuClickListener.
                    activity.showErrorPopup(response, RestartMenuClickListener(this))
                } else {                 // 정상
                    val res: List<RevokedReasonListResponse.RevokedReason> = (response.result!! as RevokedReasonListResponse).revokedReasonList.orEmpty()

                    activity.radioButtonList = res
                    // rb has one slot per reason, at the same index as radioButtonList, and the
                    // loop fills every slot.
                    activity.rb = arrayOfNulls(res.size)
                    val rgReason: RadioGroup = activity.findViewById(ViewIds.rgReason)
                    rgReason.orientation = RadioGroup.VERTICAL
                    var lp : RadioGroup.LayoutParams
                    val touchListener = ReasonRadioTouchListener(activity)
                    rgReason.setOnCheckedChangeListener(ReasonRadioChangeListener(activity))
                    // RadioButton 생성 및 속성 지정
                    for (i in activity.radioButtonList.indices) {
                        activity.rb[i] = RadioButton(activity)
                        activity.rb[i]!!.text = activity.radioButtonList[i].revokedReason
                        // The button id is the reason code parsed as an Int, so
                        // ReasonRadioChangeListener receives it as checkedId; a null or
                        // non-numeric code throws here.
                        activity.rb[i]!!.id = activity.radioButtonList[i].revokedCd!!.toInt()
                        activity.rb[i]!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        activity.rb[i]!!.setTextColor(activity.resources.getColor(R.color.c_5D5D5D, null));
                        activity.rb[i]!!.setCompoundDrawablesWithIntrinsicBounds( null, null, ContextCompat.getDrawable(activity,R.drawable.selec_onoff), null );
                        // With the standard radio circle removed, the right-side selec_onoff
                        // drawable is the only check indicator.
                        activity.rb[i]!!.buttonDrawable = null
                        lp = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        // 31 dp is turned into pixels by hand, since densityDpi / 160 is the
                        // density scale: at 480 dpi the top margin is 93 px.
                        lp.setMargins(0,
                            (31.0f * (activity.getResources().getDisplayMetrics().densityDpi / 160f)).toInt(), 0,0)
                        activity.rb[i]!!.layoutParams = lp
                        rgReason.addView(activity.rb[i])
                        // The shared touch listener lets a tap on an already checked button clear
                        // the group's selection.
                        activity.rb[i]!!.setOnTouchListener(touchListener)
                    }
                }
            }
        }
    }
}
