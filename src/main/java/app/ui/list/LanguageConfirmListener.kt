/*
 * Handles the language-change confirmation dialog, and only the positive button does anything. It
 * sends the chosen locale to the server and observes the result on the SetLangActivity behind the
 * list. On success it moves the selection mark, saves the language, refreshes the activity's
 * locale and restarts at MainActivity. Any other button is ignored.
 */
package app.ui.list

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.api.model.ApiResponse
import app.text.TextHelpers
import com.selsaren.alvanex.App
import com.selsaren.alvanex.MainActivity
import com.selsaren.alvanex.activity.setting.SetLangActivity
import java.util.Collections

class LanguageConfirmListener(val owner: LanguageConfirmAction): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val repository = App.apiClient()
                val result = MutableLiveData<ApiResponse<Unit>>()
                // The server receives Locale.toString(), e.g. Locale("en", "US") gives "en_US".
                // singletonMap makes a one-entry, read-only map.
                val params = Collections.singletonMap("language_code", owner.language.locale.toString())
                TextHelpers.attachListener(repository, owner.holder.adapter.context, result, repository.api.updateLang(params))
                // The adapter's context must be a SetLangActivity, or the cast throws. Using it as
                // lifecycle owner stops delivery once that activity is destroyed.
                result.observe(owner.holder.adapter.context as SetLangActivity) {
                    if (it != null) {
                        // A null result is ignored. Codes other than "0000" go to showErrorPopup.
                        when (it.code) {
                            "0000" -> {
                                // 현재 설정값 저장
                                owner.holder.adapter.apply {
                                    val position = owner.holder.adapterPosition
                                    // The old index is read before selected is replaced, so both
                                    // the previously selected row and the tapped row are redrawn.
                                    val oldPos = languages.indexOf(selected)
                                    selected = owner.language
                                    // Saves the language's name, not the locale string sent to the
                                    // server; apply() writes in the background.
                                    App.prefs().prefs.edit().putString("locale_status", owner.language.name).apply()
                                    notifyItemChanged(oldPos)
                                    notifyItemChanged(position)
                                }

                                (owner.holder.adapter.context as SetLangActivity).updateLocale()

                                val intent = Intent(owner.holder.adapter.context, MainActivity::class.java)
                                // These flags finish every activity in the task and make
                                // MainActivity the new root, so screens are rebuilt under the new
                                // locale.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                owner.holder.adapter.context.startActivity(intent)
                            }
                            else -> (owner.holder.adapter.context as SetLangActivity).showErrorPopup(it)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
