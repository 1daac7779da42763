/*
 * Shows the products for a given tag name in a three-column grid, fed by a view model that is
 * created lazily and scoped to this fragment. onCreateView reads the "tagName" argument that
 * CategoryGridFragment's TagSelectedAction supplies, pushes it into the view model, inflates the
 * data-bound layout and attaches the grid adapter. onViewCreated then observes the view model's
 * product list and submits it to that adapter. Tapping a product opens product detail with its id,
 * and a blank tag name shows a toast and navigates back without creating a view.
 */
package com.lorleno.android.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.LazyKt;

import com.lorleno.android.R;

import androidx.navigation.fragment.NavHostFragment;
import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import com.lorleno.android.databinding.FragmentTagDetailBinding;
import com.lorleno.android.models.ProductModel;
import com.lorleno.android.list.adapters.ProductGridAdapter;
import com.lorleno.android.list.listeners.ClickActionWrapper;
import com.lorleno.android.viewmodels.TagDetailViewModel;

import java.util.List;

/**
 * A simple [Fragment] subclass.
 */
public final class TagDetailFragment extends Fragment {
    /**
     * Holds a single property reference for the lazily created view model.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Assigned in onCreateView; provides productList and the root view that is returned.
     */
    public FragmentTagDetailBinding binding;
    public ProductGridAdapter productListAdapter;
    /**
     * Filled from the "tagName" argument; a missing argument leaves it null, and onCreateView
     * throws.
     */
    public String tagName;
    /**
     * First getValue runs TagDetailViewModelProvider; later calls return the same cached instance.
     */
    public final Lazy viewModelDelegate;

    static {
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TagDetailFragment.class), "viewModel", "getViewModel()Lcom/lorleno/android/viewmodels/TagDetailViewModel;");
        Reflection.property1(viewModelProperty);
        delegatedProperties = new KProperty[]{viewModelProperty};
    }

    /**
     * Initializer for the lazy view model; it requires an attached activity and keys the provider
     * on this fragment.
     */
    public final class TagDetailViewModelProvider extends Lambda<TagDetailViewModel> implements Function0<TagDetailViewModel> {
        public TagDetailViewModelProvider() {
            super(0);
        }

        @Override
        public TagDetailViewModel invoke() {
            if (TagDetailFragment.this.getActivity() != null) {
                return new ViewModelProvider(TagDetailFragment.this).get(TagDetailViewModel.class);
            }
            // A failed initializer leaves the Kotlin lazy value unset, so the next access tries
            // again.
            throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()");
        }
    }

    /**
     * Click callback for grid items; it navigates along this fragment's own product detail action.
     */
    public final class TagProductSelectedAction extends Lambda<Unit> implements Function1<ProductModel, Unit> {
        public TagProductSelectedAction() {
            super(1);
        }

        @Override
        public Unit invoke(ProductModel productModel) {
            if (productModel == null) {
                Intrinsics.checkNotNullParameter(productModel, "productModel");
                throw null;
            }
            NavController navController = NavHostFragment.findNavController(TagDetailFragment.this);
            // The product id goes under "productId"; the action id belongs to this destination, so
            // Navigation throws if another destination is current.
            navController.navigate(R.id.action_tagDetailFragment_to_productDetailFragment, BundleKt.bundleOf(new Pair[]{new Pair<>("productId", productModel.id)}));
            return Unit.INSTANCE;
        }
    }

    public TagDetailFragment() {
        // Lazy creation keeps the view model from being built during construction, when no
        // activity is attached.
        this.viewModelDelegate = LazyKt.lazy(new TagDetailViewModelProvider());
    }

    public final TagDetailViewModel getViewModel() {
        return (TagDetailViewModel) this.viewModelDelegate.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
            throw null;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            String argument = arguments.getString("tagName");
            // An absent key keeps any tagName already held from an earlier onCreateView on this
            // instance.
            if (argument != null) {
                Intrinsics.checkNotNullExpressionValue(argument, "it");
                this.tagName = argument;
            }
        }
        // A missing tag name stops view creation with an uninitialized-property exception.
        if (this.tagName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagName");
            throw null;
        } else if (StringsKt.isBlank(this.tagName)) {
            Toast.makeText(getContext(), "Error de navegación", Toast.LENGTH_SHORT).show();
            NavHostFragment.findNavController(this).navigateUp();
            // Returning null creates no view, so the fragment machinery does not call
            // onViewCreated and the products observer is never registered.
            return null;
        }
        // Always true here, because both the null case and the blank case left the method above.
        if (this.tagName != null) {
            // Set before binding, so the bound layout and the products LiveData work from this
            // tag.
            getViewModel().tagName.setValue(this.tagName);
            this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_tag_detail, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(this.binding, "DataBindingUtil.inflate(\u2026          false\n        )");
            // Lets data binding observe LiveData in layout expressions only while the view exists.
            this.binding.setLifecycleOwner(getViewLifecycleOwner());
            if (this.binding != null) {
                this.binding.setViewModel(getViewModel());
                this.productListAdapter = new ProductGridAdapter(new ClickActionWrapper(new TagProductSelectedAction()));
                if (this.binding != null) {
                    RecyclerView recyclerView = this.binding.productList;
                    // The span count of 3 gives three product columns.
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
                    ProductGridAdapter productGridAdapter = this.productListAdapter;
                    if (productGridAdapter != null) {
                        recyclerView.setAdapter(productGridAdapter);
                        if (this.binding != null) {
                            // Returned unattached, because the layout was inflated with
                            // attachToParent false and the container adds it.
                            return this.binding.getRoot();
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tagName");
            throw null;
        }
    }

    /**
     * Only delegates; binding and the adapter are assigned again on the next onCreateView.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        // Tied to the view lifecycle, so the observer is dropped with the view and added again on
        // recreation.
        getViewModel().products.observe(getViewLifecycleOwner(), new Observer<List<ProductModel>>() {
            @Override
            public void onChanged(List<ProductModel> products) {
                // A null list is ignored, and the grid keeps what it last showed.
                if (products != null) {
                    ProductGridAdapter productGridAdapter = TagDetailFragment.this.productListAdapter;
                    if (productGridAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("productListAdapter");
                        throw null;
                    }
                    productGridAdapter.submitList(products);
                }
            }
        });
    }
}
