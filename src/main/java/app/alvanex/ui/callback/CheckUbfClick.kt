/*
 * Click listener that ignores the tapped view and only calls deleteInput on
 * CheckUbfAlvanexFragment.
 */
package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.CheckUbfAlvanexFragment

internal class CheckUbfClick(val fragment: CheckUbfAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.deleteInput()
    }
}
