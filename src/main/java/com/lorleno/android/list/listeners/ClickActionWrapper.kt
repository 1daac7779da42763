package com.lorleno.android.list.listeners

import com.lorleno.android.models.ProductModel

/** Runs the screen's action for a tapped product. */
class ClickActionWrapper(private val action: (ProductModel) -> Unit) {
    fun onClick(product: ProductModel) = action(product)
}
