/*
 * Runs the confirming step of a new PIN on the shared pinpad layout. onViewCreated wires the digit
 * buttons, indicator views and listeners, then fills the lateinit fields from the arguments passed
 * on by SetNewAlvanexFragment. submitInput compares the entry with firstPwd. A match builds a
 * PinChanger from those fields and starts changePinAndBackup with a SetNewAlvanexResultHandler
 * callback. A mismatch sends a check_result intent to the target fragment and pops this fragment
 * off the back stack.
 */
package com.selsaren.alvanex.fragment.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.alvanex.ui.callback.SetNewCheckClick
import app.alvanex.ui.callback.SetNewCheckCloseListener
import app.alvanex.ui.callback.SetNewAlvanexResultHandler
import app.resources.ids.ViewIds
import app.restore.PinChanger
import app.util.extensions.logEncryptionError
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment
import app.api.model.Push
import app.api.model.MasterKeyResponse

/**
 * Second step of setting a new PIN. The digits entered here are compared with the "pwd" argument
 * from SetNewAlvanexFragment. A match starts the PIN change; a mismatch is reported back to that
 * fragment.
 */
class SetNewAlvanexCheckFragment: InputAlvanexFragment() {

    /**
     * Stays null until onViewCreated; updateInputBoxes returns early while it is null.
     */
    private var inputBoxes: Array<View>? = null
    /**
     * Indexed in step with inputBoxes; entries are nullable, so a missing line view is skipped
     * rather than failing.
     */
    private var inputBoxLines: Array<View?>? = null

    /**
     * Compared with inputPin() in submitInput to choose between starting the change and reporting
     * a mismatch.
     */
    private lateinit var firstPwd: String
    private lateinit var mode: PinChanger.Mode
    private lateinit var serviceProvider: String
    private lateinit var masterResponse: MasterKeyResponse
    private lateinit var pushData: Push
    private lateinit var oldPin: String

    companion object {
        /**
         * Static wrapper that calls deleteInput on the given instance.
         */
        fun finishFragment(fragment: SetNewAlvanexCheckFragment) {
            fragment.deleteInput()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the same layout as the first step; attachToRoot is false because the fragment
        // manager attaches the view.
        return inflater.inflate(R.layout.fragment_set_new_alvanex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The only visible difference from the first step is this prompt text.
        requireView().findViewById<TextView>(ViewIds.tvInfo).setText(R.string.pinpad_set_new_desc_again)

        // Listed in digit order 0 to 9 and handed to setNumberButtons in that order.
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

        // Four indicator boxes; updateInputBoxes fills the first count of them.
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
        // A white status bar needs the light-status-bar flag so its icons draw dark; or-ing keeps
        // the visibility flags already set.
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        requireView().findViewById<Button>(ViewIds.btnBackspace).setOnClickListener(SetNewCheckClick(this));

        // 닫기버튼
        requireView().findViewById<ImageView>(ViewIds.imgClose).setOnDebouncedClick(SetNewCheckCloseListener(this))

        // If arguments is null, the lateinit fields stay unset and submitInput throws when it
        // reads them. A missing "change_key_data", "push_data" or "old_pin" throws here instead.
        // Only "pwd", "mode" and "sp" have fallbacks.
        arguments?.apply {
            // Without "pwd" this is the empty string, so only an empty entry could match in
            // submitInput.
            firstPwd = getString("pwd") ?: ""
            // A null or absent "mode" falls back to Mode.Pin; a value of another type throws
            // ClassCastException.
            mode = getSerializable("mode") as PinChanger.Mode? ?: PinChanger.Mode.Pin
            serviceProvider = getString("sp") ?: ""
            masterResponse = getSerializable("change_key_data") as MasterKeyResponse
            pushData = getSerializable("push_data") as Push
            oldPin = getString("old_pin")!!
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun submitInput() {
        // Example: with pwd "1357", entering 1357 starts the change, while 1358 takes the mismatch
        // branch.
        if (firstPwd == inputPin()) {
            try {
                // changePinAndBackup
                val pinChanger = PinChanger(
                    mode,
                    inputPin(),
                    masterResponse.copy(),
                    pushData,
                    serviceProvider,
                    oldPin
                )
                // changePinAndBackup
                showLoading()
                // The progress indicator stays up until SetNewAlvanexResultHandler or the catch
                // below ends it. The catch only covers exceptions thrown while building or
                // starting the change.
                pinChanger.changePinAndBackup(activity!!, SetNewAlvanexResultHandler(this))

            } catch (e: Exception) {
                // progress hide
                hideLoading()
                // Logs the failure under the "Req PK7-3" label after the indicator is hidden.
                e.logEncryptionError("Req PK7-3")
            }
        } else {

            // check_result = true tells SetNewAlvanexFragment that the two entries differ.
            val result = Intent()
            result.putExtra("check_result", true)
            // With no target fragment, nothing is delivered, but the pop below still runs.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, result);

            // Returns to the first step, which stays underneath because it added this fragment
            // with addToBackStack.
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Example: count 2 fills boxes 0 and 1 with c_FF3400 lines, and boxes 2 and 3 get the border
     * drawable with c_F1F1F1 lines. Count 0 clears all four, and a count of 4 or more fills all
     * four.
     */
    override fun updateInputBoxes(count: Int) {
        var IncreaseTemp = 0
        val boxes = inputBoxes ?: return
        for (v in boxes) {
            if (IncreaseTemp < count) {
                v.setBackgroundResource(R.drawable.circle_42px_fill_503010)
                inputBoxLines?.get(IncreaseTemp)?.setBackgroundColor(resources.getColor(R.color.c_FF3400))
            } else {
                v.setBackgroundResource(R.drawable.circle_42px_border_dfdfdf)
                inputBoxLines?.get(IncreaseTemp)?.setBackgroundColor(resources.getColor(R.color.c_F1F1F1))
            }
            IncreaseTemp++
        }
    }
}
