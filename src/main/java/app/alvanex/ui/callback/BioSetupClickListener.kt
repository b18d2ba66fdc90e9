/*
 * Click handler for a view in SetBioAlvanexFragment; each click passes the fragment to
 * SetBioAlvanexFragment.cancelInput.
 */
package app.alvanex.ui.callback

import android.view.View
import com.selsaren.alvanex.fragment.menu.SetBioAlvanexFragment

class BioSetupClickListener(val fragment: SetBioAlvanexFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        SetBioAlvanexFragment.cancelInput(fragment)
    }
}
