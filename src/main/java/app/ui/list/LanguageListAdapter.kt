/*
 * Lists every App.AppLocale value as a row with a checkbox, a flag and a label, and checks the
 * locale whose language equals the code given at construction. Rows are inflated from
 * R.layout.item_lang. Each bind attaches a debounced LanguageConfirmAction that carries the row's
 * holder and locale. The holder exposes this adapter, so the action can reach the context.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick

import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

import java.util.ArrayList

class LanguageListAdapter(val context: Context, val languageCode: String) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val inflater = LayoutInflater.from(context)
  val languages = ArrayList<App.AppLocale>().also {
    it.addAll(App.AppLocale.values())
  }
  var selected: App.AppLocale?

  init {
    // Stays null when no locale's language matches languageCode, so no row is checked.
    selected = languages.find { it.locale.language == languageCode }
  }

  override fun getItemCount(): Int {
    return languages.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is LanguageViewHolder -> {
        val lang = languages[holder.adapterPosition]
        val checkbox = holder.rootView.findViewById<CheckBox>(ViewIds.chkbox)
        // Compares by identity, which matches here because values() yields the same enum constants
        // that selected holds.
        checkbox.isChecked = lang === selected

        holder.rootView.findViewById<ImageView>(ViewIds.iconLang).setImageResource(lang.flagRes)
        val textLang = holder.rootView.findViewById<TextView>(ViewIds.textLang)
        textLang.text = lang.label

        // The listener is replaced on every bind, so a recycled row always confirms the language
        // it currently shows.
        holder.rootView.setOnDebouncedClick(LanguageConfirmAction(holder, lang))
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val v = inflater.inflate(R.layout.item_lang, parent, false)
    return LanguageViewHolder(v)
  }

  inner class LanguageViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    // The adapter this holder belongs to
    val adapter: LanguageListAdapter
      get() = this@LanguageListAdapter
  }
}
