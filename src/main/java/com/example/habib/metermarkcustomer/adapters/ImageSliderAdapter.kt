/*
 * Pages through a list of image URLs, creating one ImageView per page and filling it through a
 * Volley ImageRequest that center-crops and decodes in RGB_565. The ImageView itself is the page
 * key: isViewFromObject compares it by identity, and destroyItem removes it from the container.
 */
package com.example.habib.metermarkcustomer.adapters

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.Volley

class ImageSliderAdapter(private val imageList: List<String>) : PagerAdapter() {

    private var requestQueue: RequestQueue? = null

    override fun getCount() = imageList.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(container.context).also {
        // The queue is built lazily from the first container's context and reused for every later
        // page; with a null error listener, a failed load leaves the page blank.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(container.context)
        requestQueue!!.add(ImageRequest(imageList[position], it::setImageBitmap, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null))
        container.addView(it)
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
