/*
 * Runs the first step of setting a new PIN. When the view is created, it wires the pinpad, sets
 * the status bar and shows a warning dialog. submitInput validates the entry with isValidPassword.
 * A valid entry adds SetNewAlvanexCheckFragment on top, with this fragment's arguments plus "pwd",
 * and sets this fragment as its target with request code 2. The check fragment's answer comes back
 * through onActivityResult, which shows the not-match text and the input-error effect. An invalid
 * entry shows the not-supported text and is cleared at once.
 */
package com.selsaren.alvanex.fragment.menu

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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.alvanex.ui.callback.SetNewAlvanexClick
import app.alvanex.ui.callback.SetNewAlvanexCloseListener
import app.resources.ids.ViewIds
import app.ui.dialog.MessageDialog
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment

/**
 * First step of setting a new PIN. The entry is checked with isValidPassword, then handed to
 * SetNewAlvanexCheckFragment for confirmation.
 */
class SetNewAlvanexFragment: InputAlvanexFragment(){
    /**
     * Null until onViewCreated; updateInputBoxes does nothing while it is null.
     */
    private var inputBoxes: Array<View>? = null
    /**
     * Matches inputBoxes by index; a null entry is skipped when colouring.
     */
    private var inputBoxLines: Array<View?>? = null

    companion object {
        /**
         * Static wrapper that calls deleteInput on the given instance.
         */
        fun finishFragment(fragment: SetNewAlvanexFragment) {
            fragment.deleteInput()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_set_new_alvanex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Buttons go to setNumberButtons in digit order 0 to 9.
        val btns = arrayOf<Button>(
            requireView().findViewById(ViewIds.btn0),
            requireView().findViewById(ViewIds.btn1),
            requireView().findViewById(ViewIds.btn2),
            requireView().findViewById(ViewIds.btn3),
            requireView().findViewById(ViewIds.btn4),
            requireView().findViewById(ViewIds.btn5),
            requireView().findViewById(ViewIds.btn6),
            requireView().findViewById(ViewIds.btn7),
            requireView().findViewById(ViewIds.btn8),
            requireView().findViewById(ViewIds.btn9)
        )

        setNumberButtons(btns)

        inputBoxes = arrayOf<View>(
            requireView().findViewById(ViewIds.viewInputBox1),
            requireView().findViewById(ViewIds.viewInputBox2),
            requireView().findViewById(ViewIds.viewInputBox3),
            requireView().findViewById(ViewIds.viewInputBox4))

        inputBoxLines = arrayOf<View?>(
            requireView().findViewById(ViewIds.viewInputBoxLine1),
            requireView().findViewById(ViewIds.viewInputBoxLine2),
            requireView().findViewById(ViewIds.viewInputBoxLine3),
            requireView().findViewById(ViewIds.viewInputBoxLine4))

        // 상태바 색상 변경
        val window = activity!!.window
        // A white status bar needs the light-status-bar flag to keep its icons visible; or-ing
        // preserves the existing flags.
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Backspace is handled by a SetNewAlvanexClick that holds this fragment; the close icon
        // uses a debounced listener.
        requireView().findViewById<Button>(ViewIds.btnBackspace).setOnClickListener(SetNewAlvanexClick(this));
        requireView().findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(SetNewAlvanexCloseListener(this))

        // activity!! throws if the fragment is not attached when the view is created.
        val context: Context = activity!!
        // Builds a dialog with no title and a single OK button that shows the forget-PIN warning.
        // It runs on every view creation of this fragment.
        MessageDialog.Builder(
            context,
            null,
            context.getString(R.string.pinpad_warning_forget_desc),
            context.getString(R.string.popup_button_ok),
            null,
            null
        )
            .build()
            .showIfNotFinishing()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 matches setTargetFragment in submitInput. check_result = true means
        // the second entry did not match. The check fragment always sends an intent carrying that
        // extra, so data is non-null on this path.
        if (requestCode == 2)
        {
            // not match
            if (resultCode == Activity.RESULT_OK)
            {
                // The !! relies on the check fragment always sending an intent; a missing extra
                // reads as false.
                val result = data?.getBooleanExtra("check_result", false)!!
                if (result)
                {
                    // Only the message and error effect change here; the user then types a new
                    // first entry.
                    requireView().findViewById<TextView>(ViewIds.tvInfo).setText(R.string.pinpad_set_error_not_match)
                    showInputError(requireView().findViewById<LinearLayout>(ViewIds.layoutTextBox))
                }
            }
        }
    }

    override fun submitInput()
    {
        if (isValidPassword(inputPin()))
        {
            val pwd = inputPin()

            val newFragment = SetNewAlvanexCheckFragment()
            // "pwd" is written before putAll, so a "pwd" key already in this fragment's arguments
            // would replace it. The check fragment gets mode, sp, change_key_data, push_data and
            // old_pin only through this copy.
            newFragment.arguments = Bundle().apply {
                putString("pwd", pwd)
                putAll(arguments)
            }
            // 타겟 프래그먼트 설정
            newFragment.setTargetFragment(this, 2)

            // If fragmentManager is null, the valid entry is silently not advanced.
            val fragmentManager: FragmentManager? = fragmentManager
            if (fragmentManager != null)
            {
                val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                // add rather than replace keeps this fragment and its view alive underneath, so
                // onActivityResult can update them. The back-stack entry lets the check fragment's
                // popBackStack return here.
                transaction.add(R.id.fragment, newFragment)
                transaction.addToBackStack(newFragment.toString())
                transaction.commit()
            }
        }
        else
        {
            // Shows the error effect and the not-supported message, then clears the entry so the
            // user starts over.
            showInputError(requireView().findViewById<LinearLayout>(ViewIds.layoutTextBox))
            requireView().findViewById<TextView>(ViewIds.tvInfo).setText(R.string.pinpad_set_error_not_support)
            clearInput()
        }
    }

    /**
     * Paints the first count boxes as filled and the rest as empty. This version uses the getColor
     * overload with a null theme.
     */
    override fun updateInputBoxes(count: Int) {
        var IncreaseTemp = 0
        val boxes = inputBoxes ?: return
        for (v in boxes) {
            if (IncreaseTemp < count) {
                v.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                inputBoxLines?.get(IncreaseTemp)?.setBackgroundColor(resources.getColor(R.color.c_FF3400, null))
            } else {
                v.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                inputBoxLines?.get(IncreaseTemp)?.setBackgroundColor(resources.getColor(R.color.c_F1F1F1, null))
            }
            IncreaseTemp++
        }
    }
}
