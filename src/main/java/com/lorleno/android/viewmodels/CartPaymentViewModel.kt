/*
 * Builds the checkout texts from the saved buyer, the cart rows and the catalogue. title and
 * description go into the payment line, and each email body rebuilds its details and receipt from
 * the database on every call.
 */
package com.lorleno.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lorleno.android.models.User
import com.lorleno.android.repository.ProductRepository
import java.util.Locale

/** The checkout: the chosen payment, the cart's receipt and the two order emails. */
class CartPaymentViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProductRepository.getInstance(application)
    var title = ""
    var description = ""
    /**
     * Milliseconds in base 36, uppercased, fixed for the view model's life: 1000 ms gives RS.
     */
    val orderCode: String = System.currentTimeMillis().toString(36).uppercase(Locale.ROOT)

    fun userProvider(): User? = repository.database.userDao().get()

    /** One line per product in the cart (name, quantity, amount), then the total. */
    fun receipt(): String {
        // Cart rows with the same product code merge into one line with summed counts, so (A,1)
        // and (A,2) give A x3; codes missing from the catalogue are dropped.
        val lines = repository.database.cartDao().getAll()
            .groupBy { it.productId }
            .mapNotNull { (productId, items) -> repository.productByCode(productId)?.let { it to items.sumOf { item -> item.count } } }
        val text = StringBuilder()
        for ((product, count) in lines) {
            text.append(String.format(Locale.ROOT, "%s x%d  $%.2f\n", product.name, count, product.price * count))
        }
        // An empty cart gives Total: $0.00.
        text.append(String.format(Locale.ROOT, "Total: $%.2f", lines.sumOf { (product, count) -> product.price * count }))
        return text.toString()
    }

    fun clientBodyProvider() = "Gracias por su compra. Su pedido está en proceso.\n\n" + orderDetails()

    fun bodyProvider() = "Nuevo pedido desde la app.\n\n" + orderDetails()

    private fun orderDetails(): String {
        val user = userProvider()
        // Without a saved buyer, each user field prints as null.
        return "Código de orden: $orderCode\n" +
            "Cliente: ${user?.name} ${user?.lastName}\n" +
            "Teléfono: ${user?.phone}\n" +
            "Dirección: ${user?.address}, ${user?.postalCode}\n" +
            "Envío: ${user?.shippingMethodName}\n" +
            "Pago: $title - $description\n\n" +
            receipt()
    }
}
