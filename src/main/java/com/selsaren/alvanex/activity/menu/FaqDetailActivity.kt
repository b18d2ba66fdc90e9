/*
 * Shows one FAQ entry passed in the launching intent, under a back/menu header with a white status
 * bar. The entry's category name and title fill the title view, and its content fills the body. A
 * scroll listener and a click handler share the scroll-to-top button: the listener hides it at the
 * very top and shows it once the user scrolls away, and a tap scrolls back up, expands the app bar
 * and hides the button.
 */
package com.selsaren.alvanex.activity.menu

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import app.base.MenuActivity
import app.resources.ids.ViewIds
import app.ui.dialog.HeaderController
import app.util.extensions.setOnDebouncedClick

import com.google.android.material.appbar.AppBarLayout
import com.selsaren.alvanex.app.R
import app.api.model.FaqListResponse

class FaqDetailActivity : MenuActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_detail)

        HeaderController(
            HeaderController.HeaderMode.BACK_MENU,
            this,
            findViewById(ViewIds.toolbar),
            drawerLayout
        ).applyStatusBarColor(Color.WHITE, true)

        // The extra "faq_detail" must hold a FaqListResponse.FaqItem; if it is missing or of another
        // type, this cast throws and the screen fails to open.
        val faqItem = intent.getSerializableExtra("faq_detail") as FaqListResponse.FaqItem
        val articleTitle: TextView = findViewById(ViewIds.faq_title)
        val articleContent: TextView = findViewById(ViewIds.faq_content)

        // For example, a category name of "Account" and a title of "Login" show as "[Account]
        // Login".
        articleTitle.text = "[${faqItem.cateNm}] ${faqItem.title}"
        articleContent.text = faqItem.content

        findViewById<NestedScrollView>(ViewIds.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == 0) {
                findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
            } else if (findViewById<ImageView>(ViewIds.imgTop).visibility == View.INVISIBLE) {
                findViewById<ImageView>(ViewIds.imgTop).visibility = View.VISIBLE
            }
        })

        findViewById<ImageView>(ViewIds.imgTop).setOnDebouncedClick {
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0,0)
            findViewById<AppBarLayout>(ViewIds.layoutAppBar).setExpanded(true)
            // Hiding on tap removes the button at once instead of waiting for the smooth scroll to
            // reach 0.
            findViewById<ImageView>(ViewIds.imgTop).visibility = View.INVISIBLE
        }
    }
}
