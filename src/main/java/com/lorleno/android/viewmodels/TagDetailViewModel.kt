/*
 * Looks up the products that carry a tag: setting tagName runs the repository query through a
 * LiveData map, and products emits the result while it is observed.
 */
package com.lorleno.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.lorleno.android.models.ProductModel
import com.lorleno.android.repository.ProductRepository

class TagDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProductRepository.getInstance(application)
    @JvmField val tagName = MutableLiveData<String>()
    /**
     * Each new tagName value, even a repeat of the last one, reruns productsWithTag.
     */
    @JvmField val products: LiveData<List<ProductModel>> = Transformations.map(tagName) { repository.productsWithTag(it) }
}
