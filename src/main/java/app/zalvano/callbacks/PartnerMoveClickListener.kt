/*
 * Completion-dialog handler that reaches the fragment through CheckResultHandler's chain and
 * reacts to any button. With a return scheme it reports 0000. Otherwise it sets RESULT_OK on the
 * host activity and opens MyPartnersActivity.
 */
package app.zalvano.callbacks

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.activity.menu.MyPartnersActivity
import com.selsaren.alvanex.fragment.main.CheckRegistPartnerAlvanexFragment

internal class PartnerMoveClickListener(
    private val owner: CheckResultHandler
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        val fragment = owner.pinRequestHandler.telcomHandler.fragment
        // partnerAuthInfo must be non-null when the button is pressed.
        if (fragment.partnerAuthInfo!!.hasReturnScheme()) {
            fragment.schemeListener.onMessage("0000", null)
        } else {
            fragment.requireActivity().setResult(Activity.RESULT_OK)
            fragment.startActivity(
                Intent(
                    fragment.context,
                    MyPartnersActivity::class.java
                )
            )
        }
    }
}
