package app.alvanex.ui.callback

import com.selsaren.alvanex.fragment.InputAlvanexFragment

/**
 * A PIN pad whose request failed; RetryFragmentDialogListener goes back from its fragment.
 */
interface RetryFragmentOwner {
    val fragment: InputAlvanexFragment
}
