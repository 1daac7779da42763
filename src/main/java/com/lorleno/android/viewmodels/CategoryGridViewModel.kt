/*
 * Turns a category id into its category and that category's tag groups through two chained
 * LiveData maps: setting categoryId looks up the category, and each new category looks up its
 * groups. The maps run only while something observes them.
 */
package com.lorleno.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.models.TagGroupModel
import com.lorleno.android.repository.ProductRepository

class CategoryGridViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProductRepository.getInstance(application)
    @JvmField val categoryId = MutableLiveData<String>()
    @JvmField val category: LiveData<CategoryModel> = Transformations.map(categoryId) { repository.category(it) }
    @JvmField val tagGroups: LiveData<List<TagGroupModel>> =
        Transformations.map<CategoryModel, List<TagGroupModel>>(category) { it?.let(repository::tagGroups) }
}
