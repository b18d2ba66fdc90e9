/*
 * Handles a click on a language row by showing a yes/no dialog that asks whether to switch to that
 * language.
 */
package app.ui.list

import android.view.View

import app.ui.dialog.MessageDialog
import app.util.extensions.showIfNotFinishing

import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

class LanguageConfirmAction(
  val holder: LanguageListAdapter.LanguageViewHolder,
  val language: App.AppLocale
) : (View) -> Unit {
  override fun invoke(view: View) {
    val context = holder.adapter.context
    // The message is the label followed by the prompt string, and LanguageConfirmListener receives
    // this action so it can reach the holder and the language.
    MessageDialog.Builder(context, null,
        msg = language.label + context.getString(R.string.language_popup_msg),
        positiveId = R.string.popup_button_yes, negativeResId = R.string.popup_button_no, clickListener =
        LanguageConfirmListener(this)).build().showIfNotFinishing()
  }
}
