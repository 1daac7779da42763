/*
 * Robolectric tests check two things on the JVM. Building the driver must land on the category
 * dashboard with three categories, three banners and six products. The cart-complete layout's data
 * binding must copy a view model's title into the paymentTitle view.
 */
package com.lorleno.android

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.lorleno.android.databinding.FragmentCartCompleteBinding
import com.lorleno.android.viewmodels.CartPaymentViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherActivityShowsTheDashboard() {
        val app = AppDriver()
        assertEquals(R.id.categoryDashboardFragment, app.destination)
        assertEquals(3, app.view<RecyclerView>(R.id.categoryListContainer).adapter!!.itemCount)
        assertEquals(3, app.view<RecyclerView>(R.id.categoryBannerContainer).adapter!!.itemCount)
        assertEquals(6, app.view<RecyclerView>(R.id.productsContainer).adapter!!.itemCount)
    }

    @Test
    fun dataBoundLayoutShowsItsVariable() {
        val context = RuntimeEnvironment.getApplication()
        val binding = DataBindingUtil.inflate<FragmentCartCompleteBinding>(LayoutInflater.from(context), R.layout.fragment_cart_complete, null, false)
        binding.viewModel = CartPaymentViewModel(context).apply { title = "Transferencia" }
        // executePendingBindings applies the newly set viewModel at once; without it the binding
        // only updates on a later frame, and the text check would still see the old value.
        binding.executePendingBindings()
        assertEquals("Transferencia", binding.paymentTitle.text.toString())
    }
}
