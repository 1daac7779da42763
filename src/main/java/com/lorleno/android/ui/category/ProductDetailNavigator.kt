/*
 * Opens product detail with the clicked product's id under "productId"; index 0 (search grid) and
 * index 1 (product list) behave the same, and any other index throws NullPointerException.
 */
package com.lorleno.android.ui.category

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.lorleno.android.models.ProductModel
import com.lorleno.android.R

class ProductDetailNavigator(private val index: Int, private val fragment: CategoryDashboardFragment): Function1<ProductModel, Unit>{

    override fun invoke(productModel: ProductModel) {
        when( index) {
            0, 1 -> {
                fragment.findNavController().navigate(R.id.action_categoryDashboardFragment_to_productDetailFragment,
                    bundleOf("productId" to productModel.id))
            }
            else -> throw NullPointerException()
        }
    }
}
