/*
 * Backs the product detail screen: setting productIdInput looks up the product, and stock status
 * is derived from that product, while quantity and its converter serve the quantity field and
 * location and currentUser come straight from the repository.
 */
package shop.app.core.viewmodels

import android.app.Application
import androidx.databinding.InverseMethod
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import shop.app.core.models.Location
import com.lorleno.android.models.ProductModel
import com.lorleno.android.models.User
import com.lorleno.android.repository.ProductRepository

class ProductDetailViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val repository = ProductRepository.getInstance(application)
    @JvmField val productIdInput = MutableLiveData<String>()
    @JvmField val product: LiveData<ProductModel> = Transformations.map(productIdInput) { repository.product(it) }
    /**
     * Starts at 1.
     */
    @JvmField val quantity = MutableLiveData(1)
    /**
     * False both when no product is found and when stock is zero or below; stock 12, for example,
     * gives true.
     */
    @JvmField val isInStock: LiveData<Boolean> = Transformations.map(product) { it != null && it.stock > 0 }
    @JvmField val location: LiveData<Location> = MutableLiveData(repository.location)
    /**
     * A function rather than a value, so each call queries the user table afresh, synchronously on
     * the calling thread.
     */
    @JvmField val currentUser: () -> User? = { repository.database.userDao().get() }

    class ProductDetailViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductDetailViewModel(application) as T
    }

    /** Shows the quantity in its text field and reads it back as the user types. */
    object QuantityConverter {
        @InverseMethod("toQuantity")
        @JvmStatic fun fromQuantity(quantity: Int?): String = quantity?.toString() ?: ""

        /**
         * Trims before parsing and gives null for blank or non-numeric text: " 3 " becomes 3 and
         * "abc" becomes null, while fromQuantity turns null back into an empty string.
         */
        @JvmStatic fun toQuantity(text: String?): Int? = text?.trim()?.toIntOrNull()
    }
}
