package com.belrelia.sdk.ui.base.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A view holder inflated from [layoutRes] that remembers the [item] it shows. */
open class SimpleViewHolder<T>(@LayoutRes layoutRes: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {

    /** The item last bound, null before the first bind. */
    var item: T? = null
        private set

    open fun bind(item: T) {
        this.item = item
    }
}
