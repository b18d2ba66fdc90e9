/*
 * Runs the PIN pad that checks a four-digit PIN during a data restore, using the mode passed in
 * the fragment arguments. onViewCreated wires the digit, backspace and close controls and reads
 * that mode. updateInputBoxes repaints the four boxes and their underlines as digits are entered.
 * submitInput sends the PIN through RestoreManager and branches on the response code. The outcomes
 * are a confirmation, a timeout message, an in-place attempt count, or a wipe of local data
 * followed by the suspension screen. Back presses are held behind a yes/no dialog.
 */
package com.selsaren.alvanex.fragment.register

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.model.ApiResponse
import app.api.model.ResPk9Master002
import app.base.BaseActivity
import app.restore.RestoreManager
import app.ui.dialog.MessageDialog
import app.ui.register.listeners.CheckPinActionHandler
import app.ui.register.listeners.CheckPinClickListener
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import app.util.extensions.showIfNotFinishing
import com.selsaren.alvanex.App
import com.selsaren.alvanex.activity.register.PermanentSuspensionActivity
import com.selsaren.alvanex.activity.register.RestoreDataActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment

class CheckPinFragment : InputAlvanexFragment() {

    /**
     * Set in onViewCreated and null before then, so updateInputBoxes does nothing until the view
     * exists.
     */
    private var pinBoxes: Array<View>? = null
    /**
     * Matches pinBoxes index for index. Both arrays hold four views, so get(index) inside
     * updateInputBoxes stays in range.
     */
    private var pinBoxLines: Array<View>? = null
    /**
     * Assigned only in onViewCreated when arguments exist. submitInput reads it, so arguments must
     * be set before any input is handled.
     */
    private lateinit var mode: RestoreDataActivity.RestoreMode

    /**
     * Always returns false, so the back press itself never closes the screen. Only the dialog's
     * positive button does; the negative button just dismisses it and leaves the pad open.
     */
    override fun allowsBackPress(): Boolean {
        val context = activity!!
        val listener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The screen closes only on the positive button, with result 500 for RestoreDataActivity.
                finishWithResult(500)
            }
        }
        MessageDialog.Builder(
            context,
            null,
            context.getString(R.string.restore_001_close_view),
            context.getString(R.string.popup_button_yes),
            context.getString(R.string.popup_button_no),
            listener
        ).build().showIfNotFinishing()
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_check_alvanex, container, false)
    }

    /**
     * Shows loading before the restore call. The callback hides it first, so every branch below
     * runs with the indicator gone.
     */
    override fun submitInput() {
        val enteredPin = inputPin()
        val restore = RestoreManager.value

        showLoading()
        try {
            restore.restore(activity!! as AppCompatActivity, enteredPin, mode) { response ->

                hideLoading()

                // Only the response code picks the branch. Any code not listed falls to the
                // generic error popup, whose button calls goBack.
                when(response.code) {
                    "0000" -> {
                        // The logged-in flag is set before the dialog appears, so it holds even if
                        // the user never presses OK.
                        App.prefs().isLoggedIn = true
                        // A restore, in either mode, lifts the lock the PIN screens check.
                        App.prefs().setFirstLock(true)
                        val context = activity!!
                        MessageDialog.Builder(
                            context,
                            null,
                            context.getString(R.string.restore_001_unlocked_desc_03),
                            context.getString(R.string.popup_button_ok),
                            null,
                            DialogInterface.OnClickListener { _, _ -> goBack() }
                        ).build().showIfNotFinishing()
                    }
                    "0101" -> {
                        val context = activity!!
                        MessageDialog.Builder(
                            context,
                            null,
                            context.getString(R.string.restore_001_auth_time_over),
                            context.getString(R.string.popup_button_ok),
                            null,
                            DialogInterface.OnClickListener { _, _ -> goBack() }
                        ).build().showIfNotFinishing()
                    }
                    "0110" -> {
                        // On "0110" the user stays on the pad. The box row gets the input-error
                        // treatment, and the large text is formatted with failCount from the
                        // ResPk9Master002 result. For example, a failCount of 2 is placed into
                        // pinpad_error_2_1.
                        val textBox = view?.findViewById<LinearLayout>(R.id.layoutTextBox)
                        showInputError(textBox)

                        val tvInfoBig = view!!.findViewById<TextView>(R.id.tvInfoBig)
                        tvInfoBig.text = String.format(
                            getString(R.string.pinpad_error_2_1),
                            (response.result!! as ResPk9Master002).failCount
                        )

                        val tvInfo = view!!.findViewById<TextView>(R.id.tvInfo)
                        tvInfo.setText(R.string.pinpad_error_1)
                    }
                    "0311" -> {
                        // "0311" and "0325" both erase stored preferences and every database table
                        // before opening PermanentSuspensionActivity. They differ only in the
                        // value passed: restoreLockCnt from the result here, and a fixed string in
                        // the next branch.
                        App.prefs().clear()
                        App.database().clearAllTables()
                        val context = context!!
                        PermanentSuspensionActivity.launch(context, (response.result!! as ResPk9Master002).restoreLockCnt!!)
                    }
                    "0325" -> {
                        App.prefs().clear()
                        App.database().clearAllTables()
                        PermanentSuspensionActivity.launch(context!!, "4")
                    }
                    else -> {
                        (activity as BaseActivity?)?.showErrorPopup(
                            ApiResponse(response.code, response.message, null),
                            DialogInterface.OnClickListener { _, _ -> goBack() })
                    }
                }
            }
        } catch (e: Exception) {
            // A thrown exception only ends loading and logs with the request label. No dialog is
            // shown, and the pad stays as it was.
            hideLoading()
            e.logEncryptionError("Req PK9-2")
        }
    }

    /**
     * input is the number of digits entered so far. Boxes whose index is below it are filled with
     * c_FF3400 underlines, and the rest are bordered with c_503010 underlines. With input 2, boxes
     * 0 and 1 are filled and boxes 2 and 3 are empty.
     */
    override fun updateInputBoxes(input: Int) {
        pinBoxes?.forEachIndexed { index, box ->
            if (index < input) {
                box.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                pinBoxLines?.get(index)?.setBackgroundColor(resources.getColor(R.color.c_FF3400))
            } else {
                box.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                pinBoxLines?.get(index)?.setBackgroundColor(resources.getColor(R.color.c_503010))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {        
        val buttons = arrayOf<Button>(
            view.findViewById(R.id.btn0),
            view.findViewById(R.id.btn1),
            view.findViewById(R.id.btn2),
            view.findViewById(R.id.btn3),
            view.findViewById(R.id.btn4),
            view.findViewById(R.id.btn5),
            view.findViewById(R.id.btn6),
            view.findViewById(R.id.btn7),
            view.findViewById(R.id.btn8),
            view.findViewById(R.id.btn9)
        )

        // The buttons are passed in order from btn0 to btn9.
        setNumberButtons(buttons)

        // 상태 표시줄을 흰색으로 바꾸고 아이콘을 어둡게 표시
        val activity = activity!!
        val window2 = activity.window
        window2.statusBarColor = Color.WHITE
        val flags2 = activity.window.decorView.systemUiVisibility
        // ORs the light-status-bar flag into the current flags, so flags already set on the decor
        // view are kept.
        activity.window.decorView.setSystemUiVisibility(flags2 or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            

        pinBoxes = arrayOf(
            view.findViewById(R.id.viewInputBox1),
            view.findViewById(R.id.viewInputBox2),
            view.findViewById(R.id.viewInputBox3),
            view.findViewById(R.id.viewInputBox4)
        )

        pinBoxLines = arrayOf(
            view.findViewById(R.id.viewInputBoxLine1),
            view.findViewById(R.id.viewInputBoxLine2),
            view.findViewById(R.id.viewInputBoxLine3),
            view.findViewById(R.id.viewInputBoxLine4)
        )

        val dButton = view.findViewById<Button>(R.id.btnBackspace)
        // Backspace and close use separate listener objects, each given this fragment. Close uses
        // the debounced click so repeated taps are filtered.
        dButton.setOnClickListener(CheckPinClickListener(this))

        val closeButton = view.findViewById<ImageView>(R.id.imgClose)
        closeButton.setOnDebouncedClick(CheckPinActionHandler(this) )
        
        // Get restore mode from arguments
        arguments?.let {
            // When arguments exist but hold no "mode", Restore is used. When there are no
            // arguments at all, mode stays unassigned.
            mode = (it.getSerializable("mode") as RestoreDataActivity.RestoreMode?)
                ?: RestoreDataActivity.RestoreMode.Restore
        }
    }
}
