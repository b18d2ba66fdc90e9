package app.register.listeners

import android.content.DialogInterface
import android.content.Intent
import com.selsaren.alvanex.activity.register.AuthEmailActivity

/**
 * Shown after all required terms are checked. Move on to the email-auth step on POSITIVE.
 */
internal class ProceedToAuthListener(private val parent: AgreeButtonClickHandler) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Other buttons do nothing. extraTerms is read only at click time.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val intent = Intent(parent.activity, AuthEmailActivity::class.java)
            intent.putExtra("agree_terms", parent.activity.extraTerms)
            parent.activity.startActivity(intent)
        }
    }
}
