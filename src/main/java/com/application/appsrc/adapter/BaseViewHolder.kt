package com.application.appsrc.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Holds one row's binding and the adapter's bind action for it. */
class BaseViewHolder<T>(binding: ViewBinding?, val bindAction: ((T, Int, ViewBinding) -> Unit)?) :
    RecyclerView.ViewHolder(binding!!.root) {
    val binding: ViewBinding = binding!!
}
