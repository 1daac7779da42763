package com.lorleno.android

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.app.android.database.entities.CartItem
import com.lorleno.android.models.User
import com.lorleno.android.repository.ProductRepository
import com.lorleno.android.repository.UserRepository
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the app as a user would: starts MainActivity, lets the main looper run, taps views. */
class AppDriver {
    init {
        // The view model factory keeps the first Application it sees; each test has a new one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Glide keeps the first test's cache folder: let photo loads an earlier test left running
        // reach the old Glide, then start a new one.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        Glide.tearDown()
    }

    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val application: Application get() = activity.application

    init {
        idle()
    }

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val destination get() = navController.currentDestination?.id

    val fragment: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun clickItem(listId: Int, position: Int, childId: Int = View.NO_ID) {
        val list = view<RecyclerView>(listId)
        list.scrollToPosition(position)
        idle()
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == View.NO_ID) item else item.findViewById(childId)!!).performClick()
        idle()
    }

    /** Lets background work (database, HTTP, image loading) finish, running the main looper meanwhile. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    val repository get() = ProductRepository.getInstance(application)

    fun cart(): List<CartItem> = repository.database.cartDao().getAll()

    companion object {
        fun completeUser() = User("Ana", "Pérez", "+58 412 5550100", "Av. Principal 1", "1010", 2, "Envío a domicilio")

        fun saveUser(user: User = completeUser()) =
            UserRepository(ProductRepository.getInstance(RuntimeEnvironment.getApplication()).database.userDao()).save(user)
    }
}
