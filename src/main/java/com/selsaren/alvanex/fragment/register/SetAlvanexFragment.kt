/*
 * Collects the first entry of a 4-digit alvanex on a ten-key pad and fills one of four boxes per
 * entered digit. On submit it either shows an error and clears the entry, or passes the digits on
 * to SetAlvanexCheckFragment. That fragment replaces this one in R.id.fragment with this fragment
 * as its target under request code 2, so its answer comes back through onActivityResult.
 * submitInput and updateInputBoxes are the overrides this class supplies to InputAlvanexFragment.
 */
package com.selsaren.alvanex.fragment.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dialog.MessageDialog
import app.ui.register.listeners.SetAlvanexActionHandler
import app.ui.register.listeners.SetAlvanexClickListener
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment

/**
 * First step of setting a 4-digit alvanex: valid input is handed to SetAlvanexCheckFragment,
 * which reports back under request code 2.
 */
class SetAlvanexFragment : InputAlvanexFragment() {

    /**
     * Filled in onViewCreated with the four digit boxes in order and null until then, so
     * updateInputBoxes does nothing before the view exists.
     */
    private var inputBoxes: Array<View>? = null
    /**
     * Underlines matching inputBoxes index for index; updateInputBoxes reads both arrays with the
     * same index, so they must stay the same length.
     */
    private var inputBoxLines: Array<View>? = null
    companion object {
        // Lets the close handler reach finishWithResult() from outside the class
        fun closeSelf(fragment: SetAlvanexFragment) {
            fragment.finishWithResult()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2 is the request code set on SetAlvanexCheckFragment in startSetCheckActivity;
        // other codes and any result other than RESULT_OK are ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                val check = data?.getBooleanExtra("check_result", false)!!

                // A true check_result puts the not-match message in tvInfo and marks the box row
                // with the input error.
                if(check){
                    requireView().findViewById<TextView>(R.id.tvInfo).apply{
                        setText(R.string.pinpad_set_error_not_match)
                    }
                    val inflinearLayout = requireView().findViewById<LinearLayout>(R.id.layoutTextBox)
                    showInputError(inflinearLayout)
                }
            }
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_set_alvanex, container, false)
    }

    public override fun submitInput() {
        val pw = inputPin()
        // A rejected entry gets the not-support message and its digits are cleared so the user
        // starts over; an accepted one moves on to the check step.
        if (isValidPassword(pw)) {
            startSetCheckActivity(pw)
        } else {
            val inflinearLayout = requireView().findViewById<LinearLayout>(R.id.layoutTextBox)
            showInputError(inflinearLayout)
            requireView().findViewById<TextView>(R.id.tvInfo).apply{
                setText(R.string.pinpad_set_error_not_support)
            }
            clearInput()
        }
    }

    private fun startSetCheckActivity(pw: String) {
        val fragment = SetAlvanexCheckFragment()
        fragment.arguments = Bundle()
        fragment.arguments!!.putString("pwd", pw)

        // Copied in after pwd is set, so a pwd key already in this fragment's arguments would
        // replace the entered digits.
        fragment.arguments!!.putAll(arguments)

        // The target together with code 2 routes the check fragment's answer back to
        // onActivityResult above.
        fragment.setTargetFragment(this@SetAlvanexFragment, 2)

        // While there is no fragment manager, no transaction runs and the screen stays as it is.
        fragmentManager?.let { manager ->
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.fragment, fragment)
            // Back-stacked so that back returns to this fragment.
            transaction.addToBackStack(fragment.toString())
            transaction.commit()
        }
    }

    override fun updateInputBoxes(position: Int) {
        inputBoxes?.forEachIndexed { i, dot ->
            dot.setBackgroundResource(
                if (i < position) {
                    R.drawable.circle_42px_fill_503010
                } else {
                    R.drawable.circle_42px_border_dfdfdf
                }
            )
            // Line colours need a context, so while detached only the box drawables change.
            activity?.let {
                inputBoxLines?.get(i)?.setBackgroundColor(it.getColor(
                    if (i < position) R.color.c_FF3400 else R.color.c_503010))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().apply {
            // White status bar with the light flag, so the system icons draw dark on it.
            window.statusBarColor = Color.WHITE
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        val btn0 = view.findViewById<Button>(R.id.btn0)
        val btn1 = view.findViewById<Button>(R.id.btn1)
        val btn2 = view.findViewById<Button>(R.id.btn2)
        val btn3 = view.findViewById<Button>(R.id.btn3)
        val btn4 = view.findViewById<Button>(R.id.btn4)
        val btn5 = view.findViewById<Button>(R.id.btn5)
        val btn6 = view.findViewById<Button>(R.id.btn6)
        val btn7 = view.findViewById<Button>(R.id.btn7)
        val btn8 = view.findViewById<Button>(R.id.btn8)
        val btn9 = view.findViewById<Button>(R.id.btn9)

        // Index N of this array holds btnN, so each button's position matches its digit.
        setNumberButtons(arrayOf(btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9))

        inputBoxes = arrayOf(
            view.findViewById<View>(R.id.viewInputBox1),
            view.findViewById<View>(R.id.viewInputBox2),
            view.findViewById<View>(R.id.viewInputBox3),
            view.findViewById<View>(R.id.viewInputBox4)
        )

        inputBoxLines = arrayOf(
            view.findViewById<View>(R.id.viewInputBoxLine1),
            view.findViewById<View>(R.id.viewInputBoxLine2),
            view.findViewById<View>(R.id.viewInputBoxLine3),
            view.findViewById<View>(R.id.viewInputBoxLine4)
        )
        view.findViewById<Button>(R.id.btnBackspace).setOnClickListener(
            SetAlvanexClickListener(this)
        )

        val closeBtn : ImageView = view.findViewById(R.id.imgClose)
        closeBtn.setOnDebouncedClick(SetAlvanexActionHandler(this))
        val context: Context = requireActivity()
        val warningDialog = MessageDialog.Builder(
            context,
            title = null,
            msg = context.getString(R.string.pinpad_warning_forget_desc),
            positive =  context.getString(R.string.popup_button_ok),
            negative = null,
            null)
            .build()
        // onViewCreated runs again when this fragment returns from the back stack, so the forget
        // warning appears on each return as well.
        warningDialog.showIfNotFinishing()
    }
}
