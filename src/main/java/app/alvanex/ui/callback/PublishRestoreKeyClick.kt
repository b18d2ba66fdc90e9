package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.PublishRestoreKeyCheckAlvanexFragment

/**
 * Backspace listener that removes the last digit of the restore key screen's PIN entry.
 */
internal class PublishRestoreKeyClick(private val fragment: PublishRestoreKeyCheckAlvanexFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.deleteInput()
    }
}
