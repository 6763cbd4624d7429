/*
 * A generic RecyclerView adapter whose rows are built and filled entirely by caller-supplied
 * lambdas: viewBindingFactory inflates a binding for each view type, and bindAction fills that
 * binding with an item. Assign list, viewBindingFactory and bindAction before the adapter is
 * attached, since holders are created and bound from them.
 */
package com.application.appsrc.adapter

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>(), Filterable {
    var list: MutableList<T>? = null
    var bindAction: ((T, Int, ViewBinding) -> Unit)? = null
    var viewBindingFactory: ((ViewGroup, Int) -> ViewBinding)? = null
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so no holder is created or bound.
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<T> {
        // A factory must be set: without a binding the holder has no row view.
        return BaseViewHolder(viewBindingFactory?.invoke(parent, viewType), bindAction)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        list?.get(position)?.let { holder.bindAction?.invoke(it, holder.adapterPosition, holder.binding) }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getFilter(): Filter? {
        return null
    }
}
