/*
 * Shows the permanent-suspension notice and sends the user back to the start screen. Callers start
 * it through Launcher.launch, which stores a lock count string under restore_lock_cnt. onCreate
 * picks the message text from that count, renders HTML strings into tvDesc and tvInfo, and wires
 * layoutStart to clear the task and open StartAlvanexActivity. Back presses are swallowed, so the
 * start layout is the way out this screen offers.
 */
package com.selsaren.alvanex.activity.register

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class PermanentSuspensionActivity : BaseActivity() {

    /**
     * Compared as strings with the restore_lock_cnt extra; each of the three values selects a
     * different format argument for the two messages below.
     */
    private val firstLockCnt = "1"
    private val secondLockCnt = "2"
    private val thirdLockCnt = "3"


    @SuppressLint("StringFormatInvalid")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permanent_suspension)

        // The light status bar flag makes the status bar icons dark, so they stay visible on the
        // white bar set just above.
        val window = window
        window.statusBarColor = Color.WHITE
        val decorView = window.decorView
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Null when the extra is absent; a null or unmatched value falls through to the final else
        // branch.
        val mLockCnt = intent.getStringExtra("restore_lock_cnt")
        // Count "1" formats both pinpad strings with "1"; counts "2" and "3" below use "7" and
        // "10". A launch with "2" therefore renders pinpad_error_002_desc_01 and
        // pinpad_error_003_desc_01 each with "7".
        if(mLockCnt == firstLockCnt){
            val textView = findViewById<TextView>(ViewIds.tvDesc)
            val message: String = getString(R.string.pinpad_error_002_desc_01,"1")

            // The strings carry HTML markup, so they are parsed rather than set directly; API 24
            // and up use the flags overload, older versions the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.text = Html.fromHtml(message.toString(), 0)
            } else {
                @Suppress("DEPRECATION")
                textView.text = Html.fromHtml(message.toString())
            }

            val textView2 = findViewById<TextView>(ViewIds.tvInfo)
            val message2: String = getString(R.string.pinpad_error_003_desc_01,"1")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView2.text = Html.fromHtml(message2.toString(), 0)
            }else{
                @Suppress("DEPRECATION")
                textView2.text = Html.fromHtml(message2.toString())
            }
        }else if(mLockCnt == secondLockCnt) {
            val textView = findViewById<TextView>(ViewIds.tvDesc)
            val message: String = getString(R.string.pinpad_error_002_desc_01,"7")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.text = Html.fromHtml(message.toString(), 0)
            } else {
                @Suppress("DEPRECATION")
                textView.text = Html.fromHtml(message.toString())
            }

            val textView2 = findViewById<TextView>(ViewIds.tvInfo)
            val message2: String = getString(R.string.pinpad_error_003_desc_01,"7")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView2.text = Html.fromHtml(message2.toString(), 0)
            }else{
                @Suppress("DEPRECATION")
                textView2.text = Html.fromHtml(message2.toString())
            }

        }else if(mLockCnt == thirdLockCnt){
            val textView = findViewById<TextView>(ViewIds.tvDesc)
            val message: String = getString(R.string.pinpad_error_002_desc_01,"10")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.text = Html.fromHtml(message.toString(), 0)
            } else {
                @Suppress("DEPRECATION")
                textView.text = Html.fromHtml(message.toString())
            }

            val textView2 = findViewById<TextView>(ViewIds.tvInfo)
            val message2: String = getString(R.string.pinpad_error_003_desc_01,"10")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView2.text = Html.fromHtml(message2.toString(), 0)
            }else{
                @Suppress("DEPRECATION")
                textView2.text = Html.fromHtml(message2.toString())
            }
        }else{
            // 잠금 횟수 값이 없거나 그 외의 값인 경우
            val textView = findViewById<TextView>(ViewIds.tvDesc)
            // Only the toString result of this text is parsed. tvInfo is not set in this branch
            // and keeps whatever the layout gives it.
            val message: CharSequence = getText(R.string.pinpad_error_002_fourth_desc_01)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.text = Html.fromHtml(message.toString(), Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                textView.text = Html.fromHtml(message.toString())
            }
        }

        val startView = findViewById<LinearLayout>(ViewIds.layoutStart)
        startView.setOnDebouncedClick {
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity before the start screen opens, so Back from there cannot return into this
            // flow.
            finishAffinity()
            startActivity(
                Intent(
                    this,
                    StartAlvanexActivity::class.java
                )
            )
        }
    }

    /**
     * The count must be exactly "1", "2" or "3" to get a count-specific message; any other string
     * shows the fallback text.
     */
    companion object Launcher {
        fun launch(ctx: Context, restoreLockCnt: String) {
            val intent = Intent(ctx, PermanentSuspensionActivity::class.java)
            intent.putExtra("restore_lock_cnt", restoreLockCnt)
            ctx.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // 이 화면에서는 뒤로 가기를 무시
    }
}
