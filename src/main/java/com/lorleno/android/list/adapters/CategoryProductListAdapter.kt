package com.lorleno.android.list.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.list.listeners.ClickActionWrapper
import com.lorleno.android.models.ProductModel

/**
 * The dashboard's product list: each row opens the product, and its category row opens that
 * category. [nameLines] is how many lines a product's name may take.
 */
class CategoryProductListAdapter(
    private val categoryClick: ItemClickListener,
    private val productClick: ClickActionWrapper,
    private val nameLines: Int
) : RecyclerView.Adapter<ProductViewHolder>() {
    var items: List<ProductModel> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder(parent)

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = items[position]
        holder.bind(product, productClick)
        holder.name.maxLines = nameLines
        holder.category.visibility = View.VISIBLE
        holder.category.setOnClickListener { categoryClick.onClick(product.category) }
    }
}
