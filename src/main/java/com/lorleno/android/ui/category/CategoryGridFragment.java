/*
 * Shows one category's products in a three-column grid above a vertical list of its tag groups,
 * both fed by a view model that is created lazily and scoped to this fragment. onCreateView reads
 * the "categoryId" argument, pushes it into the view model, inflates the data-bound layout and
 * wires both RecyclerViews to their adapters. onViewCreated then observes the view model's
 * category and tag groups and hands them to those adapters, so the adapters must already exist
 * when the observers fire. Tapping a product goes to product detail through ProductClickHandler,
 * and tapping a tag goes to tag detail with the tag's name.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.LazyKt;

import com.lorleno.android.R;

import androidx.navigation.fragment.NavHostFragment;
import androidx.core.os.BundleKt;
import timber.log.Timber;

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

import com.lorleno.android.databinding.FragmentCategoryGridBinding;
import com.lorleno.android.models.CategoryModel;
import com.lorleno.android.models.TagGroupModel;
import com.lorleno.android.list.adapters.ProductGridAdapter;
import com.lorleno.android.list.adapters.TagGroupAdapter;
import com.lorleno.android.list.adapters.TagGroupItemCallback;
import com.lorleno.android.list.listeners.ClickActionWrapper;
import com.lorleno.android.viewmodels.CategoryGridViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple [Fragment] subclass.
 */
public final class CategoryGridFragment extends Fragment {
    /**
     * Holds a single property reference for the lazily created view model, filled by the static
     * block below.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Assigned in onCreateView; gives access to tagGroupList, categoryProductList and the root
     * view that is returned.
     */
    public FragmentCategoryGridBinding binding;
    public ProductGridAdapter categoryGridAdapter;
    /**
     * Filled from the "categoryId" argument; left null when that argument is missing, which makes
     * onCreateView throw.
     */
    public String categoryId;
    public TagGroupAdapter tagGroupAdapter;
    /**
     * Kotlin Lazy built in the constructor; the first getValue runs CategoryGridViewModelProvider
     * and later calls return the same instance.
     */
    public final Lazy viewModelDelegate;

    static {
        // Reflective reference to the viewModel getter, matched by name and JVM signature to
        // getViewModel below.
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryGridFragment.class), "viewModel", "getViewModel()Lcom/lorleno/android/viewmodels/CategoryGridViewModel;");
        Reflection.property1(viewModelProperty);
        delegatedProperties = new KProperty[]{viewModelProperty};
    }

    /**
     * Zero-argument initializer for the lazy view model; it needs an attached activity, and the
     * provider is keyed on this fragment, so the view model lives in this fragment's own store.
     */
    public final class CategoryGridViewModelProvider extends Lambda<CategoryGridViewModel> implements Function0<CategoryGridViewModel> {
        public CategoryGridViewModelProvider() {
            super(0);
        }

        @Override
        public CategoryGridViewModel invoke() {
            if (CategoryGridFragment.this.getActivity() != null) {
                return new ViewModelProvider(CategoryGridFragment.this).get(CategoryGridViewModel.class);
            }
            // Throwing here leaves the Kotlin lazy value unset, so a later call to getViewModel
            // runs this initializer again.
            throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()");
        }
    }

    /**
     * One-argument callback given to TagGroupItemCallback; it receives a tag name and opens tag
     * detail.
     */
    public final class TagSelectedAction extends Lambda<Unit> implements Function1<String, Unit> {
        public TagSelectedAction() {
            super(1);
        }

        @Override
        public Unit invoke(String tagName) {
            // checkNotNullParameter throws when given null, so the throw after it is never
            // reached.
            if (tagName == null) {
                Intrinsics.checkNotNullParameter(tagName, "it");
                throw null;
            }
            Timber.d(tagName);
            NavController navController = NavHostFragment.findNavController(CategoryGridFragment.this);
            // TagDetailFragment reads the "tagName" key in its own onCreateView; a blank value
            // there makes it show a toast and navigate back.
            navController.navigate(R.id.action_categoryGridFragment_to_tagDetailFragment, BundleKt.bundleOf(new Pair[]{new Pair<>("tagName", tagName)}));
            return Unit.INSTANCE;
        }
    }

    public CategoryGridFragment() {
        // Deferring creation keeps the view model out of construction, when no activity is
        // attached yet.
        this.viewModelDelegate = LazyKt.lazy(new CategoryGridViewModelProvider());
    }

    public final CategoryGridViewModel getViewModel() {
        return (CategoryGridViewModel) this.viewModelDelegate.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
            throw null;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            String argument = arguments.getString("categoryId");
            // A missing key leaves any value from an earlier onCreateView on this same instance in
            // place.
            if (argument != null) {
                Intrinsics.checkNotNullExpressionValue(argument, "it");
                this.categoryId = argument;
            }
        }
        // A missing id stops view creation with an uninitialized-property exception.
        if (this.categoryId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("categoryId");
            throw null;
        } else if (StringsKt.isBlank(this.categoryId)) {
            Toast.makeText(getContext(), "Error de navegación", Toast.LENGTH_SHORT).show();
            NavHostFragment.findNavController(this).navigateUp();
        }
        // Always true at this point, because the null case already threw above.
        if (this.categoryId != null) {
            // The id goes to the view model before the layout is bound, so the bound layout sees
            // the current category id.
            getViewModel().categoryId.setValue(this.categoryId);
            // Inflated with attachToParent false because the fragment machinery attaches the
            // returned root itself.
            this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_category_grid, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(this.binding, "DataBindingUtil.inflate(\u2026          false\n        )");
            // Data binding needs a lifecycle owner to observe LiveData used in layout expressions;
            // the view's lifecycle stops those updates once the view is destroyed.
            this.binding.setLifecycleOwner(getViewLifecycleOwner());
            if (this.binding != null) {
                this.binding.setViewModel(getViewModel());
                this.categoryGridAdapter = new ProductGridAdapter(new ClickActionWrapper(new ProductClickHandler(this)));
                // Each adapter gets its own ProductClickHandler for this fragment, so product taps
                // from the grid and from tag groups lead to the same product detail action.
                this.tagGroupAdapter = new TagGroupAdapter(new TagGroupItemCallback(new TagSelectedAction()), new ClickActionWrapper(new ProductClickHandler(this)), false, 3);
                if (this.binding != null) {
                    RecyclerView recyclerView = this.binding.tagGroupList;
                    // LinearLayoutManager defaults to a vertical list, one row per tag group.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    TagGroupAdapter tagGroupAdapter = this.tagGroupAdapter;
                    if (tagGroupAdapter != null) {
                        recyclerView.setAdapter(tagGroupAdapter);
                        if (this.binding != null) {
                            RecyclerView categoryProductList = this.binding.categoryProductList;
                            // The span count of 3 sets three product columns in the category grid.
                            categoryProductList.setLayoutManager(new GridLayoutManager(categoryProductList.getContext(), 3));
                            ProductGridAdapter productGridAdapter = this.categoryGridAdapter;
                            if (productGridAdapter != null) {
                                categoryProductList.setAdapter(productGridAdapter);
                                if (this.binding != null) {
                                    // The root is returned unattached, and the fragment machinery
                                    // adds it to the container.
                                    return this.binding.getRoot();
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("categoryGridAdapter");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tagGroupAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("categoryId");
            throw null;
        }
    }

    /**
     * Only delegates; the next onCreateView assigns binding and both adapters again.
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
        // Observing with the view lifecycle removes these observers when the view is destroyed,
        // and the next onViewCreated registers them again.
        getViewModel().category.observe(getViewLifecycleOwner(), new Observer<CategoryModel>() {
            @Override
            public void onChanged(CategoryModel categoryModel) {
                // A null category is ignored, and the grid keeps its last list.
                if (categoryModel != null) {
                    ProductGridAdapter productGridAdapter = CategoryGridFragment.this.categoryGridAdapter;
                    if (productGridAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryGridAdapter");
                        throw null;
                    }
                    // Only the category's product list reaches the grid; other fields of the model
                    // are not used here.
                    productGridAdapter.submitList(categoryModel.products);
                }
            }
        });
        getViewModel().tagGroups.observe(getViewLifecycleOwner(), new Observer<List<TagGroupModel>>() {
            @Override
            public void onChanged(List<TagGroupModel> tagGroups) {
                if (tagGroups != null) {
                    TagGroupAdapter tagGroupAdapter = CategoryGridFragment.this.tagGroupAdapter;
                    if (tagGroupAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tagGroupAdapter");
                        throw null;
                    }
                    // only tag groups that contain products are shown
                    ArrayList<TagGroupModel> nonEmptyGroups = new ArrayList<>();
                    // For example, groups A with 2 products, B with 0 and C with 1 give the list
                    // [A, C].
                    for (TagGroupModel tagGroup : tagGroups) {
                        if (!tagGroup.products.isEmpty()) {
                            nonEmptyGroups.add(tagGroup);
                        }
                    }
                    // The field is swapped first and the adapter notified after, so the
                    // RecyclerView reads item counts from the new list when it rebinds every row.
                    tagGroupAdapter.tagGroups = nonEmptyGroups;
                    // tell the adapter's observers that the whole data set changed
                    tagGroupAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
