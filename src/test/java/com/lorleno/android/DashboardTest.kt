/*
 * Exercises the dashboard. Taps on categories, offers and products open the category or product
 * screen with the tapped id, and the offer banner advances on a timer that pauses with the
 * activity. A blank category id is refused, search swaps the dashboard content for results, and
 * the cart button picks the form or the cart according to how complete the saved user is.
 */
package com.lorleno.android

import android.os.Looper
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.models.Category
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.ui.category.CategoryDashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = AppDriver()

    @Test
    fun categoryOfferAndProductTapsOpenTheirScreens() {
        // Each tap is followed by navigateUp and idle, so the next tap finds the dashboard again.
        app.clickItem(R.id.categoryListContainer, 1)
        assertEquals(R.id.categoryGridFragment, app.destination)
        assertEquals("hogar", app.fragment.arguments!!.getString("categoryId"))
        app.navController.navigateUp()
        app.idle()

        // Banner position 2 is the third offer, whose category is deportes.
        app.clickItem(R.id.categoryBannerContainer, 2)
        assertEquals("deportes", app.fragment.arguments!!.getString("categoryId"))
        app.navController.navigateUp()
        app.idle()

        // Tapping the category label inside a product card opens that product's category instead
        // of the product.
        app.clickItem(R.id.productsContainer, 0, R.id.productCategory)
        assertEquals("electronica", app.fragment.arguments!!.getString("categoryId"))
        app.navController.navigateUp()
        app.idle()

        // Tapping the fourth card itself opens its product, p4.
        app.clickItem(R.id.productsContainer, 3)
        assertEquals(R.id.productDetailFragment, app.destination)
        assertEquals("p4", app.fragment.arguments!!.getString("productId"))
    }

    @Test
    fun offerBannerShowsOneOfferAtATimeAndAdvancesEveryTenSecondsWrappingToTheFirst() {
        val banner = app.view<RecyclerView>(R.id.categoryBannerContainer).layoutManager as LinearLayoutManager
        // The first advance runs as soon as the started app's looper gets to it: offer 1 shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Timeline: at 5 s offer 1 shows, at 15 s offer 2, at 25 s it wraps to 0, and at 35 s it
        // is back on 1, where the pause check starts.
        for (offer in listOf(1, 2, 0)) {
            assertEquals(offer, banner.findFirstVisibleItemPosition())
            assertEquals(offer, banner.findLastVisibleItemPosition())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }
        // Paused, the banner stays on offer 1; resumed, it advances again.
        app.controller.pause()
        // If the timer kept running, 30 s would be three advances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(1, banner.findFirstVisibleItemPosition())
        app.controller.resume()
        // The first advance after resume comes within 5 s, moving from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(2, banner.findFirstVisibleItemPosition())
    }

    @Test
    fun blankCategoryIdToastsAndStays() {
        val dashboard = app.fragment as CategoryDashboardFragment
        // A single space counts as blank here, not only the empty string.
        dashboard.categoryListAdapter.items = listOf(CategoryModel(Category(" ", "Sin id"), emptyList()))
        dashboard.categoryListAdapter.notifyDataSetChanged()
        app.idle()
        app.clickItem(R.id.categoryListContainer, 0)
        // The dashboard's message for this case differs from the one the category screen shows for
        // an empty id.
        assertEquals("Intente nuevamente", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.categoryDashboardFragment, app.destination)
    }

    @Test
    fun searchShowsMatchingProductsAndCloseRestoresTheDashboard() {
        val search = app.view<SearchView>(R.id.searchView)
        search.isIconified = false
        // Upper case with an accent: matching ignores case and finds one product.
        search.setQuery("AUDÍ", false)
        app.idle()
        val results = app.view<RecyclerView>(R.id.searchResults)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(View.GONE, app.view<View>(R.id.dashboardContent).visibility)
        assertEquals(3, (results.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, results.adapter!!.itemCount)

        // The platform's close button has no app id, so it is found by its framework name.
        val close = search.findViewById<View>(search.context.resources.getIdentifier("search_close_btn", "id", "android"))!!
        close.performClick() // clears the query
        close.performClick() // closes the search
        app.idle()
        assertEquals(View.VISIBLE, app.view<View>(R.id.dashboardContent).visibility)
        assertEquals(View.GONE, results.visibility)

        search.setQuery("parlante", false)
        // Polls instead of idling once, so the new results are counted only after they arrive.
        app.waitFor { results.adapter!!.itemCount == 1 }
        app.clickItem(R.id.searchResults, 0)
        // The single match for "parlante" is p3.
        assertEquals("p3", app.fragment.arguments!!.getString("productId"))
    }

    @Test
    fun cartButtonOpensTheFormForANewUserAndTheCartForACompleteOne() {
        app.click(R.id.searchButton)
        assertEquals(R.id.userInfoFragment, app.destination)
        app.navController.navigateUp()
        app.idle()

        // With a phone that isn't a number, the saved user still leads to the form.
        AppDriver.saveUser(AppDriver.completeUser().copy(phone = "sin número"))
        app.click(R.id.searchButton)
        assertEquals(R.id.userInfoFragment, app.destination)
        app.navController.navigateUp()
        app.idle()

        // Only the complete default user opens the cart.
        AppDriver.saveUser()
        app.click(R.id.searchButton)
        assertEquals(R.id.cartListFragment, app.destination)
    }
}
