package app.register.listeners

import android.widget.CompoundButton

/**
 * [CompoundButton.OnCheckedChangeListener] that forwards the event to a function.
 */
internal class CheckedChangeAdapter(private val listener: (CompoundButton, Boolean) -> Unit) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * Lets a plain function, such as ChkboxCheckedListener, be registered on a CompoundButton.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener(buttonView, isChecked)
    }
}
