/*
 * Shows products through a ListAdapter, which diffs each submitted list against the last one off
 * the main thread.
 */
package com.lorleno.android.list.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.lorleno.android.list.listeners.ClickActionWrapper
import com.lorleno.android.models.ProductModel

class ProductGridAdapter(private val clickAction: ClickActionWrapper) :
    ListAdapter<ProductModel, ProductViewHolder>(ProductDiff) {

    fun setItems(items: List<ProductModel>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder(parent)

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) = holder.bind(getItem(position), clickAction)

    object ProductDiff : DiffUtil.ItemCallback<ProductModel>() {
        // Identity across lists is the catalogue id.
        override fun areItemsTheSame(oldItem: ProductModel, newItem: ProductModel) = oldItem.id == newItem.id

        // Contents count as equal only for the same instance, so a new object with the same id is
        // rebound even when its fields match.
        override fun areContentsTheSame(oldItem: ProductModel, newItem: ProductModel) = oldItem === newItem
    }
}
