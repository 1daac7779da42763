package com.lorleno.android.models

data class Category(val id: String, val name: String)

/** A catalogue category and the products filed under it. */
class CategoryModel(val category: Category, @JvmField val products: List<ProductModel>)
