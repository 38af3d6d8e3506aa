package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of [data] with stable ids, one [SimpleViewHolder] kind for the items and an optional
 * header before and footer after them.
 */
class HeaderFooterRecyclerViewAdapter<T>(
    itemsData: List<T>,
    private val getItemId: T.() -> Long,
    private val createHeaderHolder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
    private val createFooterHolder: ((ViewGroup) -> SimpleViewHolder<Unit>)?,
    private val createItemHolder: (ViewGroup) -> SimpleViewHolder<T>
) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

    var data: List<T> = itemsData

    private val headers get() = if (createHeaderHolder != null) 1 else 0

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = headers + data.size + (if (createFooterHolder != null) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        position < headers -> TYPE_HEADER
        position < headers + data.size -> TYPE_ITEM
        else -> TYPE_FOOTER
    }

    override fun getItemId(position: Int) = when (getItemViewType(position)) {
        TYPE_ITEM -> data[position - headers].getItemId()
        else -> Long.MIN_VALUE + getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<*> = when (viewType) {
        TYPE_HEADER -> createHeaderHolder!!(parent)
        TYPE_FOOTER -> createFooterHolder!!(parent)
        else -> createItemHolder(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) (holder as SimpleViewHolder<T>).bind(data[position - headers])
        else (holder as SimpleViewHolder<Unit>).bind(Unit)
    }

    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
        const val TYPE_FOOTER = 3
    }
}
