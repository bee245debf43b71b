// Stand-in for the slider library's SliderView, which no registry serves: a ViewPager that, while
// auto-cycling, turns to the next page every scroll time and wraps at the end.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class SliderView(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var isAutoCycle = false
    private var scrollTimeInSec = 2
    private val nextPage: Runnable = Runnable {
        if (isAutoCycle) {
            adapter?.count?.takeIf { it > 0 }?.let { currentItem = (currentItem + 1) % it }
            startAutoCycle()
        }
    }

    fun setSliderAdapter(adapter: PagerAdapter) = setAdapter(adapter)

    fun setScrollTimeInSec(time: Int) {
        scrollTimeInSec = time
    }

    fun startAutoCycle() = postDelayed(nextPage, scrollTimeInSec * 1000L)
}
