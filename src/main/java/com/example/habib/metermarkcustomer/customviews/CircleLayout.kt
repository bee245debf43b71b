/*
 * Places its children evenly around a circle and forwards any child click to one listener that can
 * be set or replaced at any time.
 */
package com.example.habib.metermarkcustomer.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class CircleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(view: View)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * The lambda reads the listener at click time, so children added before setOnItemClickListener
     * still report; with no listener, clicks do nothing.
     */
    override fun onViewAdded(child: View) = child.setOnClickListener { onItemClickListener?.onItemClick(it) }

    /**
     * Layout attributes from XML are ignored; every child is wrap-content.
     */
    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    /**
     * Child i sits at angle 2πi/n, clockwise from top centre. Example: 600×900 view, six children,
     * radius 200: child 0 centres on (300, 250), child 1 on (473, 350), each offset by half its
     * measured size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val radius = minOf(width, height) / 3.0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val angle = 2 * Math.PI * i / childCount
            val x = (width / 2 + radius * Math.sin(angle)).toInt() - child.measuredWidth / 2
            val y = (height / 2 - radius * Math.cos(angle)).toInt() - child.measuredHeight / 2
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}
