/*
 * Inflates one product row, finds its three text views once and fills them on each bind.
 */
package com.lorleno.android.list.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.R
import com.lorleno.android.list.listeners.ClickActionWrapper
import com.lorleno.android.models.ProductModel

/** One product row (item_product): name, price and its category; a tap on the row opens it. */
class ProductViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)) {
    /**
     * An id missing from item_product fails here, when the holder is built.
     */
    val name = itemView.findViewById<TextView>(R.id.productName)!!
    val price = itemView.findViewById<TextView>(R.id.productPrice)!!
    val category = itemView.findViewById<TextView>(R.id.productCategory)!!

    fun bind(product: ProductModel, clickAction: ClickActionWrapper) {
        name.text = product.name
        // price_format receives the price as its one argument.
        price.text = itemView.context.getString(R.string.price_format, product.price)
        category.text = product.category.category.name
        // Hidden on every bind so a recycled row starts plain; CategoryProductListAdapter shows it
        // again after calling bind.
        category.visibility = View.GONE
        itemView.setOnClickListener { clickAction.onClick(product) }
    }
}
