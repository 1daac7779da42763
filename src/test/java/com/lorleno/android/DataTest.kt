/*
 * Checks the data layer without UI: the Room database hands out cached DAOs and keeps cart and
 * user rows on disk, the user's validity checks follow its fields, and the catalogue answers the
 * queries the screens rely on.
 */
package com.lorleno.android

import androidx.room.Room
import com.app.android.database.entities.CartItem
import com.lorleno.android.database.IvooDatabase
import com.lorleno.android.models.User
import com.lorleno.android.repository.ProductRepository
import com.lorleno.android.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val application = RuntimeEnvironment.getApplication()
    private val repository = ProductRepository.getInstance(application)

    @Test
    fun databaseHandsOutOneDaoPerAreaAndKeepsCartAndUserOnItsFile() {
        val database = repository.database
        // Each accessor returns one cached instance rather than a new DAO per call.
        assertSame(database.cartDao(), database.cartDao())
        assertSame(database.userDao(), database.userDao())
        assertSame(database.paymentDao(), database.paymentDao())
        assertTrue(database.orderDao() !== database.productDao())

        AppDriver.saveUser()
        (database.cartDao() as com.app.android.database.dao.CartDao_Impl).insertionAdapter.insert(CartItem("DEP-001", 4))
        // Closing the database and building a fresh one on the same file shows the rows were
        // written to disk and not just held in memory; main-thread queries are allowed because the
        // test reads synchronously.
        database.close()
        val reopened = Room.databaseBuilder(application, IvooDatabase::class.java, "ivoo.db").allowMainThreadQueries().build()
        assertEquals(listOf(CartItem("DEP-001", 4)), reopened.cartDao().getAll())
        assertEquals(AppDriver.completeUser(), reopened.userDao().get())
    }

    @Test
    fun savedUserReadsBackAndItsChecksFollowItsFields() {
        val users = UserRepository(repository.database.userDao())
        val user = AppDriver.completeUser()
        users.save(user)
        assertEquals(user, repository.database.userDao().get())
        // The repository's LiveData holds the saved user as soon as save returns.
        assertEquals(user, users.user.value)
        assertTrue(user.isValid() && user.isComplete())
        assertFalse(user.copy(shippingMethodId = null).isComplete())
        // A blank postal code counts as missing, not only an empty one.
        assertFalse(user.copy(postalCode = " ").hasAddress())
        assertFalse(user.copy(lastName = "").hasPersonalInfo())
        assertFalse(user.copy(phone = "llamar").isValid())
    }

    @Test
    fun catalogueAnswersTheScreensQueries() {
        assertEquals(listOf("electronica", "hogar", "deportes"), repository.categories.map { it.category.id })
        assertEquals(listOf("p1", "p4", "p6"), repository.offers().map { it.id })
        // Search trims and ignores case: "  Audí" finds p1 and "PARLANTE" finds p3.
        assertEquals(listOf("p1", "p3"), repository.search("  Audí").map { it.id } + repository.search("PARLANTE").map { it.id })
        assertTrue(repository.search(" ").isEmpty())
        val groups = repository.tagGroups(repository.category("electronica")!!)
        // The repository keeps the empty fotografía group; the category screen is what leaves it
        // out.
        assertEquals(listOf("audio" to 2, "gaming" to 1, "fotografía" to 0), groups.map { it.tagName to it.products.size })
        assertEquals(3, repository.shippingMethods.size)
        // A delta of 0.0 demands the exact value.
        assertEquals(10.4961, repository.location.latitude, 0.0)
        assertEquals("hogar", repository.productByCode("HOG-002")!!.category.category.id)
    }
}
