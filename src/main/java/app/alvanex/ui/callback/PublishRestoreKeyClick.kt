package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.PublishRestoreKeyCheckAlvanexFragment

/**
 * Click listener that resets the restore key screen's PIN entry.
 */
internal class PublishRestoreKeyClick(private val fragment: PublishRestoreKeyCheckAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        PublishRestoreKeyCheckAlvanexFragment.resetPinInput(fragment)
    }
}
