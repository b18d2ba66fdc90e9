/*
 * Builds a non-cancelable message dialog with a message, an OK button and an optional title and
 * cancel button, created only through its Builder. The Builder's secondary constructors turn
 * string resource ids into text using the context, and build() returns the dialog without showing
 * it. Views are filled in onCreate, so the builder's values are read when the dialog is first
 * shown. Both buttons report to one optional listener and then dismiss.
 */
package app.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.resources.ids.ViewIds
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.app.R

class MessageDialog private constructor(val builder: Builder): AppCompatDialog(builder.c, 0) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_default)
        // The back key and outside touches do not close it, so only the buttons dismiss it.
        setCancelable(false)

        // The title view is made visible only when a title is set; otherwise it keeps the
        // visibility from the layout.
        if(builder.title != null) {
            findViewById<TextView>(ViewIds.tvTitle)!!.setText(builder.title)
            findViewById<TextView>(ViewIds.tvTitle)!!.visibility = View.VISIBLE
        }
        findViewById<TextView>(ViewIds.tvMessage)!!.setText(builder.msg)
        findViewById<TextView>(ViewIds.btnOk)!!.setText(builder.positive)
        findViewById<TextView>(ViewIds.btnOk)!!.setOnDebouncedClick {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            builder.clickListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }

        // With no negative text the cancel button and divider keep their layout visibility, giving
        // a one-button dialog.
        if(builder.negative != null) {
            findViewById<TextView>(ViewIds.btnCancel)!!.setText(builder.negative)
            findViewById<View>(ViewIds.viewBtnDivider)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.btnCancel)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.btnCancel)!!.setOnDebouncedClick {
                builder.clickListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            }
        }
    }

    data class Builder(
        var c: Context,
        val title: String?,
        val msg: String,
        val positive: String,
        val negative: String?,
        val clickListener: DialogInterface.OnClickListener?) {

        /**
         * negativeResId null gives a null negative and an OK-only dialog, while any id is resolved
         * with getString.
         */
        constructor(
            c: Context,
            title: String?,
            msg: String,
            positiveId: Int,
            negativeResId: Int?,
            clickListener: DialogInterface.OnClickListener?) : this(
            c,
            title,
            msg,
            c.getString(positiveId),
            negativeResId?.let { c.getString(it) },
            clickListener,
        )

        /**
         * Here the title is always resolved from an id, so this form always shows a title.
         */
        constructor(
            c: Context,
            titleResId: Int,
            msgId: Int,
            positiveId: Int,
            negativeResId: Int?,
            clickListener: DialogInterface.OnClickListener?) : this(
            c,
            c.getString(titleResId),
            c.getString(msgId),
            c.getString(positiveId),
            negativeResId?.let { c.getString(it) },
            clickListener,
        )

        /**
         * The caller must still call show() to display the dialog.
         */
        fun build() = MessageDialog(this)
    }
}
