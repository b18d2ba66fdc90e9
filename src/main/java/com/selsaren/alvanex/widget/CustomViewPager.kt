package com.selsaren.alvanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Returns false whenever the superclass throws IllegalArgumentException, so the touch stays
     * with the child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var intercepted = false
        try {
            intercepted = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the superclass is ignored and the event is not intercepted
        }
        return intercepted
    }

}
