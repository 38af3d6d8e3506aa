/*
 * Maps adapter positions onto an optional header row, the list items and an optional footer row.
 * getItemViewType picks the row kind from the position, onCreateViewHolder calls the matching
 * holder factory, and onBindViewHolder binds either a data item or Unit. Wherever data is indexed,
 * the position is shifted back by the header count.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of a list ([data], which may be replaced) with an optional header row before the items
 * and an optional footer row after them; item ids come from [getItemId].
 */
class HeaderFooterRecyclerViewAdapter<T>(
    itemsData: List<T>,
    private val getItemId: T.() -> Long,
    private val createHeaderHolder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
    private val createFooterHolder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
    private val createItemHolder: (ViewGroup) -> SimpleViewHolder<T>
) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

    var data: List<T> = itemsData

    /**
     * Header count is 0 or 1. For example, with a header, a footer and 3 items, position 0 is the
     * header, positions 1 to 3 show data[0] to data[2], and position 4 is the footer.
     */
    private val headers get() = if (createHeaderHolder != null) 1 else 0

    override fun getItemCount() = headers + data.size + (if (createFooterHolder != null) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        position < headers -> HEADER
        position < headers + data.size -> ITEM
        else -> FOOTER
    }

    override fun getItemId(position: Int) =
        if (getItemViewType(position) == ITEM) data[position - headers].getItemId() else RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<*> = when (viewType) {
        // The `!!` calls hold because a HEADER or FOOTER type only comes from a position that
        // getItemCount counts, and it counts that row only when its factory is set.
        HEADER -> createHeaderHolder!!(parent)
        FOOTER -> createFooterHolder!!(parent)
        else -> createItemHolder(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {
        if (getItemViewType(position) == ITEM) (holder as SimpleViewHolder<T>).bind(data[position - headers])
        else (holder as SimpleViewHolder<Unit>).bind(Unit)
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
        const val FOOTER = 2
    }
}
