/*
 * Robolectric tests cover the user-info form that the search button opens while no user is stored.
 * A complete form is saved to the user table, and from then on the search button goes to the cart
 * instead. A blank name saves nothing. JUnit builds a new instance for each test, so each test
 * gets a fresh AppDriver from the field initializer. fillForm types every field, picks the third
 * shipping method and presses save.
 */
package com.lorleno.android

import android.widget.EditText
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    private val app = AppDriver()

    private fun fillForm(name: String) {
        app.click(R.id.searchButton)
        assertEquals(R.id.userInfoFragment, app.destination)
        for ((id, text) in listOf(R.id.name to name, R.id.lastName to "Pérez", R.id.phone to "04125550100",
                R.id.addressLine1 to "Av. Principal 1", R.id.addressLine2 to "piso 2", R.id.postalCode to "1010")) {
            app.view<EditText>(id).setText(text)
        }
        // The first test expects this position to be stored as shippingMethodId 3 with the name
        // "Encomienda nacional".
        app.view<Spinner>(R.id.shippingMethodSelector).setSelection(2)
        app.idle()
        app.click(R.id.saveButton)
    }

    @Test
    fun savingACompleteFormStoresTheUserAndOpensTheCartNextTime() {
        fillForm("Ana")
        assertEquals(R.id.categoryDashboardFragment, app.destination)
        val user = app.repository.database.userDao().get()!!
        // The two address lines are expected to be joined with ", " into one address field.
        assertEquals(listOf("Ana", "Pérez", "04125550100", "Av. Principal 1, piso 2", "1010", 3, "Encomienda nacional"),
            listOf(user.name, user.lastName, user.phone, user.address, user.postalCode, user.shippingMethodId, user.shippingMethodName))

        app.click(R.id.searchButton)
        assertEquals(R.id.cartListFragment, app.destination)
        // Opening the form again directly checks that it reloads the saved user into the spinner
        // and the name field.
        app.navController.navigate(R.id.userInfoFragment)
        app.idle()
        assertEquals(2, app.view<Spinner>(R.id.shippingMethodSelector).selectedItemPosition)
        assertEquals("Ana", app.view<EditText>(R.id.name).text.toString())
    }

    @Test
    fun anEmptyFieldSavesNothingAndKeepsTheFormWithAMessage() {
        // A lone space must count as empty, so the form is expected to trim fields before its
        // completeness check.
        fillForm(" ")
        assertNull(app.repository.database.userDao().get())
        assertEquals("Complete todos los campos", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.userInfoFragment, app.destination)
        assertEquals("Pérez", app.view<EditText>(R.id.lastName).text.toString())
    }
}
