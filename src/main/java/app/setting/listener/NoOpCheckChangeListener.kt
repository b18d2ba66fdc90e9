/*
 * A shared radio group listener that ignores every checked change.
 */
package app.setting.listener

import android.widget.RadioGroup

object NoOpCheckChangeListener: RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
    }
}
