package com.lorleno.android.models

/**
 * A catalogue product. [id] is the catalogue key that screens pass around; [productId] is the
 * shop's product code that the cart stores. [images] are Firebase Storage paths.
 */
class ProductModel(
    @JvmField val id: String,
    @JvmField val productId: String,
    val name: String,
    val price: Double,
    val description: String,
    val stock: Int,
    val offer: Boolean,
    val tags: List<String>,
    val images: List<String>
) {
    lateinit var category: CategoryModel
}
