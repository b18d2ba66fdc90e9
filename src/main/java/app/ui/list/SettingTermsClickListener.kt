/*
 * Opens the term's document in a TermsDialog on a row click. A null file_full_path does nothing,
 * while an empty one still opens the dialog.
 */
package app.ui.list

import android.view.View
import app.api.model.ResTermsList
import app.ui.dialog.TermsDialog
import app.util.extensions.showIfNotFinishing

class SettingTermsClickListener(val holder: SettingTermsAdapter.SettingTermsViewHolder, val term: ResTermsList.TermsInfo): (View) -> Unit {
    override fun invoke(v: View) {
        term.file_full_path?.let {
            val dialog = TermsDialog(holder.adapter.context, it)
            dialog.showIfNotFinishing()
        }
    }
}
