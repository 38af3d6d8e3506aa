/*
 * Keeps one dot view for each adapter item of a paging RecyclerView and lets the caller style each
 * dot. bind adds a scroll listener that reruns update. update inflates or removes dots until their
 * number matches the item count, then calls onDot with each dot, its index and whether it is the
 * first visible item.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Page dots of a paging [RecyclerView]: one [LayoutRes] dot a page, the current one selected. */
class RecyclerViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun bind(pager: RecyclerView, @LayoutRes dotLayout: Int, onDot: (View, Int, Boolean) -> Unit) {
        fun update() {
            val count = pager.adapter?.itemCount ?: 0
            // A layout manager that is not a LinearLayoutManager, or a NO_POSITION result of -1,
            // both give page 0.
            val current = (pager.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: 0
            while (childCount < count) LayoutInflater.from(context).inflate(dotLayout, this, true)
            while (childCount > count) removeViewAt(childCount - 1)
            for (i in 0 until count) onDot(getChildAt(i), i, i == current)
        }
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update()
        })
        update()
    }
}
