/*
 * Handles a click on a category by opening the category grid with the category's id under
 * "categoryId". The index tells where the click came from: 0 navigates directly, while 1 and 2
 * first reject a blank id by showing a short toast and staying put. Any other index throws
 * NullPointerException.
 */
package com.lorleno.android.ui.category

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.R

class CategoryProductsNavigator(private val index: Int, private val fragment: CategoryDashboardFragment): Function1<CategoryModel, Unit>{

    override fun invoke(categoryProducts: CategoryModel) {


        when(index){

            // Index 0 comes from the product list adapter and skips the blank check.
            0 ->{
                fragment.findNavController().navigate(R.id.action_categoryDashboardFragment_to_categoryGridFragment,
                    bundleOf("categoryId" to categoryProducts.category.id))
            }
            1 -> {
                // isBlank also rejects ids made only of whitespace, not just empty ones.
                if(categoryProducts.category.id.isBlank()){
                    Toast.makeText(fragment.context, "Intente nuevamente", Toast.LENGTH_SHORT).show()
                    return
                }
                fragment.findNavController().navigate(R.id.action_categoryDashboardFragment_to_categoryGridFragment,
                    bundleOf("categoryId" to categoryProducts.category.id))

            }

            2 ->{
                if(categoryProducts.category.id.isBlank()){
                    Toast.makeText(fragment.context, "Intente nuevamente", Toast.LENGTH_SHORT).show()
                    return
                }
                fragment.findNavController().navigate(R.id.action_categoryDashboardFragment_to_categoryGridFragment,
                    bundleOf("categoryId" to categoryProducts.category.id))
            }

            else -> throw NullPointerException()
        }


    }
}
