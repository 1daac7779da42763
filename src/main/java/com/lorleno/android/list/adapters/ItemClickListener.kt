package com.lorleno.android.list.adapters

import com.lorleno.android.models.CategoryModel

/** Runs the screen's action for a tapped category. */
class ItemClickListener(private val action: (CategoryModel) -> Unit) {
    fun onClick(category: CategoryModel) = action(category)
}
