/*
 * Keeps the first-name field free of spaces and toggles its clear button. Removing a space
 * rewrites the field, which runs this watcher again on the cleaned text.
 */
package app.register.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import app.resources.ids.ViewIds
import com.selsaren.alvanex.activity.register.InputNickActivity

class FirstNameTextWatcher(private val activity: InputNickActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val firstName = activity.findViewById<EditText>(ViewIds.etFirstName).text.toString()
        // Example: typing "Ann e" becomes "Anne". The setText call re-enters afterTextChanged, and
        // that second pass, now without spaces, makes the clear button visible.
        if (firstName.isNotEmpty() && firstName.contains(" ")) {
            activity.findViewById<EditText>(ViewIds.etFirstName)
                    .setText(firstName.replace(" ", ""))
            // Puts the cursor after the last character, because the shorter replacement text no
            // longer matches the old cursor position.
            activity.findViewById<EditText>(ViewIds.etFirstName)
                    .setSelection(activity.findViewById<EditText>(ViewIds.etFirstName).text.length)
        } else if (firstName.isNotEmpty()) {
            activity.findViewById<ImageButton>(ViewIds.firstname_clear).visibility = View.VISIBLE
        } else {
            activity.findViewById<ImageButton>(ViewIds.firstname_clear).visibility = View.INVISIBLE
        }
    }
}
