/*
 * Opens the helloWorld destination directly through the NavController and checks that its list
 * shows all six catalogue products, with Audífonos inalámbricos first.
 */
package com.lorleno.android

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelloWorldTest {
    @Test
    fun helloWorldListsTheCatalogueProducts() {
        val app = AppDriver()
        // Navigating by id needs no dashboard tap; idle then lets the list lay out.
        app.navController.navigate(R.id.helloWorld)
        app.idle()
        val list = app.view<RecyclerView>(R.id.productList)
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Audífonos inalámbricos", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.productName)!!.text.toString())
    }
}
