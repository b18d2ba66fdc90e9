// Stand-in for the CircleIndicator library, which no registry serves: a row of dots, one per page
// of the ViewPager it is bound to, the current page's dot filled.
package com.pm10.library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 4 * resources.displayMetrics.density
    private var pager: ViewPager? = null

    fun setupWithViewPager(viewPager: ViewPager) {
        pager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.count ?: return
        val gap = radius * 3
        var x = (width - gap * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == pager?.currentItem) Color.parseColor("#503010") else Color.parseColor("#DFDFDF")
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
