/*
 * Shows tag groups as a vertical list where each row holds the tag's name and a horizontal product
 * list. Every bind gives the row a new ProductGridAdapter, and taps go out through the tag
 * callback or the product click wrapper.
 */
package com.lorleno.android.list.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.R
import com.lorleno.android.list.listeners.ClickActionWrapper
import com.lorleno.android.models.TagGroupModel

/**
 * One row per tag: its name, which opens the tag, and a row of its products. Unless [showAllProducts],
 * a group shows at most [productsShown] products.
 */
class TagGroupAdapter(
    private val tagCallback: TagGroupItemCallback,
    private val productClick: ClickActionWrapper,
    private val showAllProducts: Boolean,
    private val productsShown: Int
) : RecyclerView.Adapter<TagGroupAdapter.ViewHolder>() {
    /**
     * Setting this does not notify the RecyclerView.
     */
    @JvmField var tagGroups: List<TagGroupModel> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tagName = view.findViewById<TextView>(R.id.tagName)!!
        val products = view.findViewById<RecyclerView>(R.id.tagProducts)!!
    }

    override fun getItemCount() = tagGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tag_group, parent, false)).apply {
            // Each row's inner list gets its horizontal layout manager once, when the holder is
            // made.
            products.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = tagGroups[position]
        holder.tagName.text = group.tagName
        holder.tagName.setOnClickListener { tagCallback.onClick(group.tagName) }
        // A new inner adapter per bind means a recycled row never shows the previous group's
        // products.
        holder.products.adapter = ProductGridAdapter(productClick).apply {
            // take keeps the first productsShown products, or all when the group has fewer: 5
            // products with productsShown 3 show 3.
            submitList(if (showAllProducts) group.products else group.products.take(productsShown))
        }
    }
}
