/*
 * Exposes the repository's product list as LiveData, plus a factory that builds the view model
 * with the screen's Application.
 */
package com.lorleno.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorleno.android.models.ProductModel
import com.lorleno.android.repository.ProductRepository

class HelloWorldViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The value is taken once, at construction, and never set again here.
     */
    val products: LiveData<List<ProductModel>> = MutableLiveData(ProductRepository.getInstance(application).products)

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HelloWorldViewModel(application) as T
    }
}
