/*
 * Handles the second entry when a four-digit PIN is set. The user types the PIN again, and
 * submitInput compares it with the first entry, which arrives in the "pwd" argument. On a match it
 * starts RegisterBioActivity, carrying the hosting activity's extras plus the PIN as "user_code".
 * On a mismatch it pops itself and reports back to its target fragment. onViewCreated must run
 * first, since it wires the keypad and boxes and fills firstPwd.
 */
package com.selsaren.alvanex.fragment.register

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
import app.ui.register.listeners.SetAlvanexCheckActionHandler
import app.ui.register.listeners.SetAlvanexCheckClickListener
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.activity.register.RegisterBioActivity
import com.selsaren.alvanex.app.R
import com.selsaren.alvanex.fragment.InputAlvanexFragment

/**
 * SetAlvanexCheckFragment
 * 
 * Input PIN를 상속받아 암호 재입력 기능을 구현
 */
class SetAlvanexCheckFragment : InputAlvanexFragment() {
    
    /**
     * Four circle views, null until onViewCreated, so repaints before then do nothing.
     */
    private var pinBoxes: Array<View>? = null
    /**
     * Same length and order as pinBoxes, so each underline is looked up by the box's index.
     */
    private var pinBoxLines: Array<View>? = null
    /**
     * Filled from the "pwd" argument at the end of onViewCreated, before any key press can call
     * submitInput.
     */
    private lateinit var firstPwd: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_alvanex, container, false)
    }
    

    override fun submitInput() {
        // Compares the whole entered string with the first entry, so both the digits and their
        // order must match.
        if (firstPwd == inputPin()) {
            val intent = Intent(activity, RegisterBioActivity::class.java)
                val activity = activity
                if (activity != null) { // Null Safety: Activity가 null인지 확인
                    val currentIntent = activity.intent
                    if (currentIntent != null) { // Null Safety: Intent가 null인지 확인
                        val extras = currentIntent.extras
                        if (extras != null) { // Null Safety: Extras가 null인지 확인
                            // The hosting activity's extras are copied first, so the "user_code"
                            // put below replaces any extra of that name.
                            intent.putExtras(extras) // 안전하게 putExtras 호출
                        }
                    }
                }
                intent.putExtra("user_code", inputPin()) // 비밀번호 추가
                // This path neither pops nor finishes anything, so the fragment stays on the back
                // stack under RegisterBioActivity.
                startActivity(intent)
        } else {
            // On a mismatch the target fragment gets RESULT_OK with "check_result" set to true,
            // once this screen has been popped back to it, so that its view is there again.
            val intent = Intent()
            intent.putExtra("check_result", true)
            // targetFragment is read into a local before the pop, and the result is then delivered
            // through that local.
            val target = targetFragment
            fragmentManager?.popBackStackImmediate()
            target?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }
    
    /**
     * input counts the digits entered. With input 3, boxes 0 to 2 are filled with c_FF3400
     * underlines, and box 3 keeps its border with a c_503010 underline.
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
        // 상태 표시줄을 흰색으로 바꾸고 아이콘을 어둡게 표시
        val activity = activity!!
        val window2 = activity.window
        window2.statusBarColor = Color.WHITE
        val flags2 = activity.window.decorView.systemUiVisibility
        // ORs in the light-status-bar flag while keeping the decor view's other flags.
        activity.window.decorView.setSystemUiVisibility(flags2 or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        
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

        setNumberButtons(buttons)
        
        // PIN 입력 박스 초기화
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
        
        // Delete 버튼 설정
        val dButton = view.findViewById<Button>(R.id.btnBackspace)
        // Backspace gets a plain click listener, while close below uses a debounced click. Both
        // take this fragment.
        dButton.setOnClickListener(SetAlvanexCheckClickListener(this) )
        
        val closeButton = view.findViewById<ImageView>(R.id.imgClose)
        closeButton.setOnDebouncedClick(SetAlvanexCheckActionHandler(this))

        // 기본 메시지 설정
        val tvInfo = view.findViewById<TextView>(R.id.tvInfo)
        // Replaces the layout's info text with the re-entry prompt each time the view is created.
        tvInfo.setText(R.string.pinpad_set_new_desc_again)

        // Read after all wiring. A missing argument yields an empty string through the elvis
        // operator rather than leaving the lateinit unassigned, so submitInput never hits an
        // uninitialised property once the view exists.
        firstPwd = arguments?.getString("pwd") ?: ""
    }
}
