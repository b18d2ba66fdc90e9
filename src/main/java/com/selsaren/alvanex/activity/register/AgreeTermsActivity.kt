/*
 * Shows the registration terms-agreement screen. The terms come from the API and are shown in a
 * RecyclerView through RegisterTermsAdapter, which calls back into this activity as a
 * TermsItemCallback. Each term toggle sets addFlag on the matching termsList entries and
 * recomputes allChecked. The "all" checkbox is then ticked only when the age checkbox and every
 * term are checked. Back, all-check, age-check and next are handed to listener classes that each
 * receive this activity.
 */
package com.selsaren.alvanex.activity.register

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.RegisterTermsAdapter
import app.base.BaseActivity
import app.register.listeners.AgreeAllCheckListener
import app.register.listeners.AgreeButtonClickHandler
import app.register.listeners.BackPressClickListener
import app.register.listeners.ChkboxCheckedListener
import app.register.listeners.CheckedChangeAdapter
import app.register.listeners.TermsItemCallback
import app.register.listeners.TermsLoadObserver
import app.api.model.ReqRegisterComplete
import app.api.model.ResTermsList
import app.util.extensions.setOnDebouncedClick
import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

class AgreeTermsActivity : BaseActivity(), TermsItemCallback {

    /**
     * The setter is private: the adapter is built once in onCreate, and other code can only read
     * it.
     */
    lateinit var termsAdapter: RegisterTermsAdapter
        private set

    /**
     * Each entry's addFlag records whether that term is agreed; entries are matched by comm_cd.
     */
    var termsList: MutableList<ResTermsList.TermsInfo> = mutableListOf()
    var extraTerms = arrayListOf<ReqRegisterComplete.TermsHist>()
    /**
     * Recomputed on each onTermChecked; it is true only when no entry in termsList has addFlag
     * false, so an empty list yields true.
     */
    var allChecked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agree_terms)
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<TextView>(R.id.tvInputInfoDesc)!!.text = getText(R.string.join_004_sub_title).let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(it.toString(), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(it.toString())
            }
        }
        findViewById<ImageView>(R.id.imgBack).setOnDebouncedClick(BackPressClickListener(this))
        findViewById<CheckBox>(R.id.chkboxAll).setOnClickListener(AgreeAllCheckListener(this))
        findViewById<CheckBox>(R.id.chkboxAge).setOnCheckedChangeListener(CheckedChangeAdapter(ChkboxCheckedListener(this)))
        findViewById<Button>(R.id.btnNext).setOnDebouncedClick(AgreeButtonClickHandler(this))
        findViewById<RecyclerView>(R.id.agree).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = RegisterTermsAdapter(this, this)
        findViewById<RecyclerView>(R.id.agree).adapter = adapter
        this.termsAdapter = adapter
        // Loads the terms as soon as the screen is created.
        onRefresh()
    }

    override fun onTermChecked(item: ResTermsList.TermsInfo, checked: Boolean) {
        // Starts true and is cleared by any unchecked entry; for example, flags true, false, true
        // give false.
        allChecked = true
        for (i in termsList.indices) {
            // Every entry sharing the clicked comm_cd is updated, so duplicate codes change
            // together.
            if (termsList[i].comm_cd == item.comm_cd) {
                termsList[i].addFlag = checked
            }
        }
        for (i in termsList.indices) {
            if (!termsList[i].addFlag) allChecked = false
        }
        findViewById<CheckBox>(R.id.chkboxAll).isChecked =
                if (findViewById<CheckBox>(R.id.chkboxAge).isChecked && allChecked) true else false
    }

    override fun onRefresh() {
        // The observer is bound to this activity's lifecycle, and each call observes the LiveData
        // that this call returns.
        App.apiClient().getTermsList(this).observe(this, TermsLoadObserver(this))
    }

    companion object {
        @JvmStatic
        fun syncAllCheckBox(context: AgreeTermsActivity, chkboxAll: CompoundButton, b: Boolean) {
            context.findViewById<CheckBox>(R.id.chkboxAll).isChecked =
                    if (context.findViewById<CheckBox>(R.id.chkboxAge).isChecked && context.allChecked) true
                    else false
        }
    }
}
