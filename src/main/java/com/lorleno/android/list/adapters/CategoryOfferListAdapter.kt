/*
 * Shows each offer product as a TextView banner with its formatted name and price, whose click
 * passes the product's category to the listener.
 */
package com.lorleno.android.list.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.R
import com.lorleno.android.models.ProductModel

/** The dashboard's offer banner: one offer product a page; a tap opens the offer's category. */
class CategoryOfferListAdapter(private val listener: ItemClickListener) : RecyclerView.Adapter<CategoryOfferListAdapter.ViewHolder>() {
    /**
     * Setting this does not notify the RecyclerView.
     */
    var items: List<ProductModel> = emptyList()

    class ViewHolder(val banner: TextView) : RecyclerView.ViewHolder(banner)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val offer = items[position]
        // offer_format gets the name, then the price, as its arguments.
        holder.banner.text = holder.banner.context.getString(R.string.offer_format, offer.name, offer.price)
        // category is lateinit, so it must have been set on the product, as the repository does at
        // load.
        holder.banner.setOnClickListener { listener.onClick(offer.category) }
    }
}
