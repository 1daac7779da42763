/*
 * Shows the category dashboard: a horizontal category strip, a snapping offer banner that advances
 * on its own, a vertical product list and a three-column search result grid, all fed by LiveData
 * from CategoryDashboardViewModel. onCreateView builds the binding, adapters and listeners and
 * starts the banner timer. onViewCreated then wires the view model's lists to the adapters through
 * CategoryDashboardListObserver. Clicks go through CategoryProductsNavigator and
 * ProductDetailNavigator, whose integer index tells which list the click came from. A main-thread
 * Handler drives the banner; onPause stops it and onResume restarts it, while typing in the search
 * view swaps the dashboard for the result grid.
 */
package com.lorleno.android.ui.category

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorleno.android.viewmodels.CategoryDashboardViewModel
import com.lorleno.android.databinding.CategoryDashboardBinding
import com.lorleno.android.models.CategoryModel
import com.lorleno.android.list.adapters.CategoryListAdapter
import com.lorleno.android.list.adapters.CategoryOfferListAdapter
import com.lorleno.android.list.adapters.CategoryProductListAdapter
import com.lorleno.android.list.adapters.ItemClickListener
import com.lorleno.android.list.adapters.ProductGridAdapter
import com.lorleno.android.list.listeners.ClickActionWrapper
import com.lorleno.android.R
import timber.log.Timber

class CategoryDashboardFragment : Fragment() {
    private lateinit var binding: CategoryDashboardBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this); the lazy getter throws
     * IllegalArgumentException if first read while the fragment has no activity.
     */
    private val viewModel: CategoryDashboardViewModel by lazy {
        requireNotNull(activity) {
            "You can only access the viewModel after onActivityCreated()"
        }
        ViewModelProvider(this).get(CategoryDashboardViewModel::class.java)
    }
    /**
     * Public so CategoryDashboardListObserver can replace these adapters' items; they are assigned
     * in onCreateView, so reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var categoryProductListAdapter: CategoryProductListAdapter
    lateinit var categoryListAdapter: CategoryListAdapter
    lateinit var categoryOfferListAdapter: CategoryOfferListAdapter
    /**
     * Holds the last non-null category emitted by selectedCategory; a null emission keeps the
     * previous value.
     */
    private var currentCategory: CategoryModel? = null
    private lateinit var productResultGridAdapter: ProductGridAdapter

    private lateinit var runnable: Runnable
    /**
     * Bound to the main looper so every run of the banner timer happens on the UI thread, where
     * views may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun onResume() {
        super.onResume()

        // On return to the fragment, the dashboard is shown again if the search grid was left
        // showing; the search view's text is not cleared here.
        if(binding.searchResults.visibility==View.VISIBLE){
            binding.dashboardContent.visibility = View.VISIBLE
            binding.searchResults.visibility= View.GONE
        }
        // Restarts the carousel that onPause stopped, keeping a single chain of callbacks.
        handler.removeCallbacks(runnable)
        handler.post(runnable)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_category_dashboard,
            container,
            false
        )
        binding.lifecycleOwner=viewLifecycleOwner
        binding.viewModel = viewModel


        //Setting the adapter
        categoryProductListAdapter = CategoryProductListAdapter(ItemClickListener(CategoryProductsNavigator(0, this)),
                ClickActionWrapper(ProductDetailNavigator(1, this)), 3)
        binding.productsContainer.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = categoryProductListAdapter
        }

        categoryListAdapter = CategoryListAdapter(ItemClickListener(CategoryProductsNavigator(1, this)))
        binding.categoryListContainer.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL,false)
            it.adapter = categoryListAdapter

        }

        categoryOfferListAdapter = CategoryOfferListAdapter(ItemClickListener(CategoryProductsNavigator(2, this)))
        binding.categoryBannerContainer.also{
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            val layoutManager = it.layoutManager as LinearLayoutManager
            layoutManager.also{
                // Asks the layout manager to prefetch three banner items ahead when the list first
                // comes into view.
                layoutManager.initialPrefetchItemCount = 3
            }
            it.adapter = categoryOfferListAdapter
        }


        LinearSnapHelper().attachToRecyclerView(binding.categoryBannerContainer)
        // Advances the banner carousel by one item every 10 seconds, wrapping to the start
        runnable = object: Runnable{
            override fun run() {
                // Example: with 3 offers and item 2 first visible, nextItem becomes 3, which wraps
                // to 0; if no item is visible the position is -1, so nextItem is 0. With no offers
                // nothing scrolls, but the timer still reschedules.
                var nextItem = (binding.categoryBannerContainer.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
                if(categoryOfferListAdapter.itemCount > 0){
                    if(nextItem >= categoryOfferListAdapter.itemCount){
                        nextItem = 0
                    }

                    binding.categoryBannerContainer.smoothScrollToPosition(nextItem)
                }
                // Reposting itself keeps the loop alive until onPause removes it.
                handler.postDelayed(this, 10_000)
            }

        }
        // Starts the carousel at once; onResume later removes this post and posts again, so only
        // one chain runs.
        handler.post(runnable)

        // Opens action_helloWorld_to_cartListFragment only for a user that is non-null, valid and
        // complete; every other case goes to action_helloWorld_to_userInfoFragment.
        binding.searchButton.setOnClickListener {
            val user = viewModel.getUser()
            Timber.d("user $user")
            findNavController().navigate(
                if(user != null && user.isValid() && user.isComplete())
                    R.id.action_helloWorld_to_cartListFragment
                else R.id.action_helloWorld_to_userInfoFragment
            )
        }

        binding.searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextChange(query: String) : Boolean{
                // Every text change, including clearing to an empty string, pushes the query to
                // the view model and shows the result grid in place of the dashboard; returning
                // false keeps SearchView's default handling.
                viewModel.onSearchQuery.value = query
                binding.dashboardContent.visibility = View.GONE
                binding.searchResults.visibility = View.VISIBLE
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                //TODO we need to handle query here, when user click on submit, search button
                return false
            }

        })

        binding.searchView.setOnCloseListener(object: SearchView.OnCloseListener{
            override fun onClose(): Boolean {
                binding.dashboardContent.visibility = View.VISIBLE
                binding.searchResults.visibility = View.GONE
                // Returning true consumes the close, so SearchView skips its default clearing and
                // collapsing; only the dashboard and grid visibility is swapped back.
                return true
            }

        })

        // Index 0 marks clicks from the search grid; ProductDetailNavigator treats 0 and 1 alike.
        productResultGridAdapter = ProductGridAdapter(ClickActionWrapper(
            ProductDetailNavigator(0, this)))
        binding.searchResults.also{
            it.layoutManager= GridLayoutManager(it.context, 3)
            it.adapter = productResultGridAdapter
        }

        return binding.root
    }



    override fun onStart(){
        super.onStart()
    }

    override fun onPause(){
        super.onPause()

        // Stops the banner timer while the fragment is not resumed.
        handler.removeCallbacks(runnable)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers tied to viewLifecycleOwner detach when the view is destroyed, so a recreated
        // view does not collect duplicates.
        viewModel.apply {
            // Observer indexes 0, 1 and 2 select the category, offer and product adapters
            // respectively.
            categoryList.observe(viewLifecycleOwner, CategoryDashboardListObserver(0, this@CategoryDashboardFragment))
            searchResults.observe(viewLifecycleOwner, Observer {
                // A null result list is ignored, and the grid keeps its previous items.
                it?.let{ productResultGridAdapter.setItems(it) }
            })
            categoryOfferList.observe(viewLifecycleOwner, CategoryDashboardListObserver(1, this@CategoryDashboardFragment))
            categoryProductList.observe(viewLifecycleOwner, CategoryDashboardListObserver(2, this@CategoryDashboardFragment))

            selectedCategory.observe(viewLifecycleOwner, Observer {
                it?.let {
                    currentCategory = it
                }
            })
        }
    }
}
