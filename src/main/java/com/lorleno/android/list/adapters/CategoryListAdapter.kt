/*
 * Shows each category as one TextView holding its name; binding sets the text and a click that
 * passes that category to the listener.
 */
package com.lorleno.android.list.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.R
import com.lorleno.android.models.CategoryModel

/** The dashboard's category strip: a tap opens the category. */
class CategoryListAdapter(private val listener: ItemClickListener) : RecyclerView.Adapter<CategoryListAdapter.ViewHolder>() {
    /**
     * Setting this does not notify the RecyclerView.
     */
    var items: List<CategoryModel> = emptyList()

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun getItemCount() = items.size

    /**
     * The root of item_category must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = items[position]
        holder.name.text = category.category.name
        // Set on every bind, so a recycled view reports the category it now shows.
        holder.name.setOnClickListener { listener.onClick(category) }
    }
}
