/*
 * Opens the first dashboard product, ELE-001, and checks its details and photo pager, the
 * add-to-cart rules, the path through the user form and the chat and map intents, reading each add
 * back from the cart table.
 */
package com.lorleno.android

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.android.database.entities.CartItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics mode lets the test read the decoded photo's pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductDetailTest {
    private val app = AppDriver()

    /**
     * Position 0 on the dashboard list is p1, priced at $35.00 with 12 in stock.
     */
    private fun openFirstProduct() = app.clickItem(R.id.productsContainer, 0)

    @Test
    fun productShowsItsDataAndPhotos() {
        openFirstProduct()
        assertEquals("Audífonos inalámbricos", app.view<TextView>(R.id.productName).text.toString())
        assertEquals("$35.00", app.view<TextView>(R.id.productPrice).text.toString())
        assertEquals("Disponibles: 12", app.view<TextView>(R.id.productStock).text.toString())
        val pager = app.view<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        val photo = pager.getChildAt(0) as ImageView
        // The Glide load is asynchronous, so the test waits until the drawable is a bitmap.
        app.waitFor { photo.drawable is BitmapDrawable }
        assertEquals(Color.rgb(211, 47, 47), (photo.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }

    @Test
    fun addToCartInsertsTheQuantityForACompleteUserAndRefusesZero() {
        AppDriver.saveUser()
        openFirstProduct()
        // Quantity 2 gives the single row ELE-001 × 2.
        app.view<EditText>(R.id.quantity).setText("2")
        app.click(R.id.addToCartButton)
        app.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Producto Agregado Exitosamente", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(CartItem("ELE-001", 2)), app.cart())

        // Clears the last toast so the wait below sees only the new one.
        ShadowToast.reset()
        // Zero is refused, which leaves the single row in place.
        app.view<EditText>(R.id.quantity).setText("0")
        app.click(R.id.addToCartButton)
        app.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No puede agregar este producto en este momento", ShadowToast.getTextOfLatestToast())
        assertEquals(1, app.cart().size)
    }

    @Test
    fun anAddThatEndsAfterTheScreenClosesStillConfirms() {
        AppDriver.saveUser()
        openFirstProduct()
        // Holding a transaction keeps the add waiting until the screen is gone.
        val database = app.repository.database.openHelper.writableDatabase
        // An open write transaction holds the database lock, so the insert blocks until
        // endTransaction.
        database.beginTransaction()
        app.click(R.id.addToCartButton)
        // The screen is left while the add is still waiting; the toast and the row appear
        // afterwards, with the default quantity of 1.
        app.navController.navigateUp()
        app.idle()
        database.endTransaction()
        app.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Producto Agregado Exitosamente", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(CartItem("ELE-001", 1)), app.cart())
    }

    @Test
    fun addToCartWithoutAUserAsksForItAndAddsOnceOnReturn() {
        openFirstProduct()
        // Without a saved user, the add goes to the form and shows no toast.
        app.click(R.id.addToCartButton)
        assertEquals(R.id.userInfoFragment, app.destination)
        assertNull(ShadowToast.getTextOfLatestToast())
        for ((id, text) in listOf(R.id.name to "Ana", R.id.lastName to "Pérez", R.id.phone to "04125550100",
                R.id.addressLine1 to "Av. Principal 1", R.id.postalCode to "1010")) {
            app.view<EditText>(id).setText(text)
        }
        // Saving returns to the product, and the pending add runs once.
        app.click(R.id.saveButton)
        assertEquals(R.id.productDetailFragment, app.destination)
        app.waitFor { app.cart().isNotEmpty() }
        assertEquals(listOf(CartItem("ELE-001", 1)), app.cart())
        app.navController.navigateUp()
        app.idle()
        app.clickItem(R.id.productsContainer, 0)
        // Reopening the product and waiting 200 ms checks that the add isn't replayed, so the cart
        // keeps one row.
        Thread.sleep(200)
        app.idle()
        assertEquals(1, app.cart().size)
    }

    @Test
    fun chatAndMapButtonsStartTheirIntents() {
        openFirstProduct()
        app.click(R.id.whatsappButton)
        val sent = shadowOf(app.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertTrue(sent.dataString!!.startsWith("https://api.whatsapp.com/send?phone="))

        // With nothing on the device to handle the link, starting it fails.
        shadowOf(app.application).checkActivities(true)
        // The screen catches that failure and shows a toast instead.
        app.click(R.id.whatsappButton)
        assertEquals("Este dispositivo no posee whatsapp", ShadowToast.getTextOfLatestToast())

        // Turning the checks off again lets the map intent start without a handler.
        shadowOf(app.application).checkActivities(false)
        app.click(R.id.mapButton)
        // The geo link uses the repository location, whose latitude is 10.4961.
        assertEquals(Uri.parse("geo:10.4961,-66.853"), shadowOf(app.application).nextStartedActivity.data)
    }
}
