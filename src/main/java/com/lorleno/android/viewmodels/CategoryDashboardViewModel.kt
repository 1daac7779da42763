/*
 * Exposes the repository's catalogue lists to the dashboard as LiveData and turns search queries
 * into results.
 */
package com.lorleno.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.models.ProductModel
import com.lorleno.android.models.User
import com.lorleno.android.repository.ProductRepository

class CategoryDashboardViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProductRepository.getInstance(application)
    /**
     * These three lists are fixed when the view model is built; nothing here posts new values.
     */
    val categoryList: LiveData<List<CategoryModel>> = MutableLiveData(repository.categories)
    val categoryOfferList: LiveData<List<ProductModel>> = MutableLiveData(repository.offers())
    val categoryProductList: LiveData<List<ProductModel>> = MutableLiveData(repository.products)
    val onSearchQuery = MutableLiveData<String>()
    /**
     * Re-runs the search for each query posted; a null or blank query gives an empty list.
     */
    val searchResults: LiveData<List<ProductModel>> = Transformations.map(onSearchQuery) { repository.search(it) }
    val selectedCategory = MutableLiveData<CategoryModel>()

    /**
     * Reads the database on the calling thread each time.
     */
    fun getUser(): User? = repository.database.userDao().get()
}
