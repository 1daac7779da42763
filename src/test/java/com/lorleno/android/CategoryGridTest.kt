/*
 * Walks the category screen from the dashboard: it opens the first category, checks its
 * three-column product grid and its tag groups, then follows a product and a tag to their screens.
 * A second test puts an empty category id on a product's category link.
 */
package com.lorleno.android

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.models.Category
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.ui.category.CategoryDashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CategoryGridTest {
    private val app = AppDriver()

    @Test
    fun categoryShowsItsProductsAndTagGroupsAndOpensTagsAndProducts() {
        // Position 0 is the electronica category.
        app.clickItem(R.id.categoryListContainer, 0)
        assertEquals("Electrónica", app.view<TextView>(R.id.categoryName).text.toString())
        val products = app.view<RecyclerView>(R.id.categoryProductList)
        assertEquals(3, (products.layoutManager as GridLayoutManager).spanCount)
        assertEquals(3, products.adapter!!.itemCount)
        // "fotografía" has no products and is left out.
        val tagGroups = app.view<RecyclerView>(R.id.tagGroupList)
        assertEquals(2, tagGroups.adapter!!.itemCount)

        app.clickItem(R.id.categoryProductList, 1)
        assertEquals(R.id.productDetailFragment, app.destination)
        assertEquals("p2", app.fragment.arguments!!.getString("productId"))
        app.navController.navigateUp()
        app.idle()

        // Taps the name inside the first group, audio, whose two products list p3 second.
        app.clickItem(R.id.tagGroupList, 0, R.id.tagName)
        assertEquals(R.id.tagDetailFragment, app.destination)
        assertEquals("audio", app.view<TextView>(R.id.tagName).text.toString())
        assertEquals(2, app.view<RecyclerView>(R.id.productList).adapter!!.itemCount)
        app.clickItem(R.id.productList, 1)
        assertEquals(R.id.productDetailFragment, app.destination)
        assertEquals("p3", app.fragment.arguments!!.getString("productId"))
    }

    @Test
    fun blankCategoryIdShowsAnErrorAndGoesBack() {
        val dashboard = app.fragment as CategoryDashboardFragment
        val product = app.repository.products.first()
        // The product's category gets an empty id, and the adapter is refreshed so that the tap
        // reads it.
        product.category = CategoryModel(Category("", "Sin id"), listOf(product))
        dashboard.categoryProductListAdapter.notifyDataSetChanged()
        app.idle()
        app.clickItem(R.id.productsContainer, 0, R.id.productCategory)
        assertEquals("Error de navegación", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.categoryDashboardFragment, app.destination)
    }
}
