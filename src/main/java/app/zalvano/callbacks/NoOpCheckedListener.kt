/*
 * Singleton checked-change listener whose callback does nothing, so toggles it handles have no
 * effect.
 */
package app.zalvano.callbacks

import android.widget.CompoundButton

object NoOpCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {}
}
