/*
 * Loads the whole catalogue from a bundled JSON file on construction and answers lookups by
 * scanning the lists built then, while exposing the Room database for the buyer and cart.
 * Categories and products link both ways, with each product's category set once all models exist.
 * getInstance keeps one instance and replaces it when asked with a different application context.
 */
package com.lorleno.android.repository

import android.content.Context
import androidx.room.Room
import com.lorleno.android.database.IvooDatabase
import com.lorleno.android.models.Category
import com.lorleno.android.models.CategoryModel
import shop.app.core.models.Location
import com.lorleno.android.models.ProductModel
import com.app.android.models.ShippingMethod
import com.lorleno.android.models.TagGroupModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The shop's catalogue, read once from assets/catalogue.json, and the app's database, where the
 * buyer and the cart are kept. One instance per application.
 */
class ProductRepository private constructor(private val application: Context) {
    /**
     * Main-thread queries are allowed, so DAO calls may run on the main thread.
     */
    @JvmField val database: IvooDatabase = Room.databaseBuilder(application, IvooDatabase::class.java, "ivoo.db")
        .allowMainThreadQueries()
        .build()
    val categories: List<CategoryModel>
    val shippingMethods: List<ShippingMethod>
    val location: Location
    /**
     * Filled while init parses each category; it must stay declared above init, since property
     * initializers run in order and it would still be null there.
     */
    private val categoryTags = HashMap<String, List<String>>()

    init {
        // A missing key or wrong type makes org.json throw, so construction fails rather than
        // leaving a partial catalogue.
        val catalogue = JSONObject(application.assets.open("catalogue.json").bufferedReader().use { it.readText() })
        categories = catalogue.getJSONArray("categories").objects().map { json ->
            val category = Category(json.getString("id"), json.getString("name"))
            categoryTags[category.id] = json.getJSONArray("tags").strings()
            CategoryModel(category, json.getJSONArray("products").objects().map { product ->
                ProductModel(product.getString("id"), product.getString("productId"), product.getString("name"),
                    product.getDouble("price"), product.getString("description"), product.getInt("stock"),
                    product.getBoolean("offer"), product.getJSONArray("tags").strings(), product.getJSONArray("images").strings())
            })
        }
        // Products are built before their CategoryModel exists, so the lateinit back-link is set
        // in this second pass.
        categories.forEach { category -> category.products.forEach { it.category = category } }
        shippingMethods = catalogue.getJSONArray("shippingMethods").objects().map { ShippingMethod(it.getInt("id"), it.getString("name")) }
        val shop = catalogue.getJSONObject("location")
        location = Location(shop.getDouble("latitude"), shop.getDouble("longitude"))
    }

    /**
     * Declared after init so categories is already set when this flattened list is computed.
     */
    val products: List<ProductModel> = categories.flatMap { it.products }

    fun offers() = products.filter { it.offer }

    /**
     * A null id matches no product, so the result is null.
     */
    fun product(id: String?) = products.find { it.id == id }

    fun productByCode(productId: String) = products.find { it.productId == productId }

    fun category(id: String?) = categories.find { it.category.id == id }

    /** One group per tag that the category lists, holding the category's products that carry it. */
    fun tagGroups(category: CategoryModel) = categoryTags[category.category.id].orEmpty().map { tag ->
        TagGroupModel(tag, category.products.filter { tag in it.tags })
    }

    /**
     * A null tag matches nothing and gives an empty list.
     */
    fun productsWithTag(tag: String?) = products.filter { tag in it.tags }

    /** Products whose name holds the query, in any case; a blank query finds nothing. */
    fun search(query: String?): List<ProductModel> =
        if (query.isNullOrBlank()) emptyList() else products.filter { it.name.contains(query.trim(), ignoreCase = true) }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }

    companion object {
        @Volatile private var instance: ProductRepository? = null

        fun getInstance(context: Context): ProductRepository = synchronized(this) {
            // A new instance replaces the cached one when the application context differs, for
            // example under a fresh test Application.
            instance?.takeIf { it.application === context.applicationContext }
                ?: ProductRepository(context.applicationContext).also { instance = it }
        }
    }
}
