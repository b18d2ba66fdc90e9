/*
 * Opens the term's document in a TermsDialog on a row tap. A null file_full_path becomes an empty
 * string, and the dialog is still shown.
 */
package app.ui.list

import android.view.View
import app.api.model.ResTermsList
import app.ui.dialog.TermsDialog
import app.util.extensions.showIfNotFinishing

class TermsAgreeClickListener(val holder: RegisterTermsAdapter.AgreeViewHolder, val term: ResTermsList.TermsInfo): (View) -> Unit {
    override fun invoke(v: View) {
        val dialog = TermsDialog(holder.adapter.context, term.file_full_path.orEmpty())
        dialog.showIfNotFinishing()
    }
}
