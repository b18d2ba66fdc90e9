/*
 * Shows a partner brand's details screen. It sets up a header with a close control and a white
 * status bar, then reads the brand sequence number from the intent. It requests the home-partner
 * data for that number and passes the response through LiveData to BrandDetailObserver.
 */
package com.selsaren.alvanex.activity.main

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData

import app.network.ApiCallback
import app.api.model.ApiResponse
import app.api.model.HomePartnerResponse
import app.base.MenuActivity
import app.ui.listener.BrandDetailObserver
import app.resources.ids.ViewIds
import app.ui.dialog.HeaderController

import com.selsaren.alvanex.App
import com.selsaren.alvanex.app.R

import java.util.Collections

class BrandDetailActivity : MenuActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_brand_detail)
        HeaderController(HeaderController.HeaderMode.RIGHT_CLOSE, this, findViewCached(ViewIds.toolbar) as Toolbar, drawerLayout)
            .applyStatusBarColor(Color.WHITE, true)

        // A missing extra defaults to 0, and 0 is still sent as the "seq" value.
        val brand = intent.getIntExtra("brand_detail", 0)
        showProgress();
        val repository = App.apiClient()
        // The same LiveData is handed to ApiCallback and observed below. The observer is tied to
        // this activity's lifecycle, so it only receives updates while the activity is active.
        val liveData = MutableLiveData<ApiResponse<HomePartnerResponse>>()
        repository.api.getHomePartner(Collections.singletonMap("seq", brand))
            .enqueue(ApiCallback(repository, this, liveData))
        liveData.observe(this, BrandDetailObserver(this))
    }
}
