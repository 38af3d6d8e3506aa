package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An adapter of a fixed list with stable ids, one [SimpleViewHolder] kind for every item. */
class SimpleRecyclerViewAdapter<T>(
    private var items: List<T>,
    private val getItemId: (T) -> Long,
    private val createHolder: (ViewGroup) -> SimpleViewHolder<T>
) : RecyclerView.Adapter<SimpleViewHolder<T>>() {

    init {
        setHasStableIds(true)
    }

    /** Replaces the items; the caller notifies the change. */
    fun setData(items: List<T>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = getItemId(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent)

    override fun onBindViewHolder(holder: SimpleViewHolder<T>, position: Int) = holder.bind(items[position])
}
