/*
 * Keeps the last-name field free of spaces and toggles its clear button. Stripping a space
 * rewrites the field, which triggers this watcher once more on the cleaned value.
 */
package app.register.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.register.InputNickActivity

class LastNameTextWatcher(private val activity: InputNickActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val lastName = activity.findViewById<EditText>(ViewIds.etLastName).text.toString()
        // Example: "Le e" is replaced by "Lee". The re-entrant pass finds no spaces and shows the
        // clear button; an emptied field hides it instead.
        if (lastName.isNotEmpty() && lastName.contains(" ")) {
            activity.findViewById<EditText>(ViewIds.etLastName)
                    .setText(lastName.replace(" ", ""))
            // Moves the cursor to the end because the replacement text is shorter than what the
            // old cursor position referred to.
            activity.findViewById<EditText>(ViewIds.etLastName)
                    .setSelection(activity.findViewById<EditText>(ViewIds.etLastName).text.length)
        } else if (lastName.isNotEmpty()) {
            activity.findViewById<ImageButton>(ViewIds.lastname_clear).visibility = View.VISIBLE
        } else {
            activity.findViewById<ImageButton>(ViewIds.lastname_clear).visibility = View.INVISIBLE
        }
    }
}
