/*
 * Copies a list emitted by one of the dashboard view model's LiveData into the fragment adapter
 * chosen by index: 0 for the category list, 1 for the offer banner, 2 for the product list. Each
 * update replaces the whole list and redraws it with notifyDataSetChanged.
 */
package com.lorleno.android.ui.category

import androidx.lifecycle.Observer
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.models.ProductModel

class CategoryDashboardListObserver(private val index: Int, private val fragment: CategoryDashboardFragment): Observer<List<Any>> {
    override fun onChanged(items: List<Any>?) {
        when(index){
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (items as? List<CategoryModel>)?.let {
                    fragment.categoryListAdapter.items = it
                    fragment.categoryListAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (items as? List<ProductModel>)?.let {
                    fragment.categoryOfferListAdapter.items = it
                    fragment.categoryOfferListAdapter.notifyDataSetChanged()

                }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                (items as? List<ProductModel>)?.let {
                    fragment.categoryProductListAdapter.items = it
                    fragment.categoryProductListAdapter.notifyDataSetChanged()
                }
            }

            else ->{
                throw NullPointerException()
            }
        }

    }

}
