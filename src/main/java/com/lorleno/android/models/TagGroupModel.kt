/*
 * Pairs a tag name with the products that carry it.
 */
package com.lorleno.android.models

class TagGroupModel(val tagName: String, @JvmField val products: List<ProductModel>)
