/*
 * Dialog click handler that reports false to the version-check owner's onResult, whichever button
 * was pressed.
 */
package app.core

import android.content.DialogInterface
import com.selsaren.alvanex.App

public class DismissCallbackListener internal constructor(
    val owner: App.VersionCheckCallback,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.onResult?.invoke(false)
    }
}
