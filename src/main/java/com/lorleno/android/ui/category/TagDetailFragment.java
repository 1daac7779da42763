package com.lorleno.android.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.e.b.y.i0.e_2;

import com.lorleno.android.R;

import e.a.a.a.a;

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

import shop.app.android.databinding.FragmentTagDetailBinding;
import shop.app.android.models.ProductModel;
import shop.app.android.ui.adapters.ProductGridAdapter;
import shop.app.android.ui.listeners.ClickActionWrapper;
import shop.app.android.viewmodels.TagDetailViewModel;

import java.util.List;

/**
 * A simple [Fragment] subclass.
 */
public final class TagDetailFragment extends Fragment {
    /**
     * Holds a single property reference for the lazily created view model, read only at slot 0.
     */
    public static final KProperty[] delegatedProperties;
    public FragmentTagDetailBinding binding;
    public ProductGridAdapter categoryGridAdapter;
    public String tagName;
    public final Lazy viewModelDelegate;

    static {
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.a(TagDetailFragment.class), "viewModel", "getViewModel()Lcom/lorleno/android/viewmodels/TagDetailViewModel;");
        Reflection.a(viewModelProperty);
        delegatedProperties = new KProperty[]{viewModelProperty};
    }

    /**
     * Supplies a TagDetailViewModel scoped to this fragment. If the check below fails, it throws
     * IllegalArgumentException instead.
     */
    public final class TagDetailViewModelProvider extends Lambda implements Function0<TagDetailViewModel> {
        public TagDetailViewModelProvider() {
            super(0);
        }

        @Override
        public TagDetailViewModel invoke() {
            if (TagDetailFragment.this.i() != null) {
                return new ViewModelProvider(TagDetailFragment.this).get(TagDetailViewModel.class);
            }
            throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()".toString());
        }
    }

    /**
     * Product taps open product detail with the id under "productId", the same key the category
     * grid uses.
     */
    public final class TagProductSelectedAction extends Lambda implements Function1<ProductModel, Unit> {
        public TagProductSelectedAction() {
            super(1);
        }

        @Override
        public Unit invoke(ProductModel productModel) {
            // A null product throws before navigating.
            if (productModel == null) {
                Intrinsics.a("productModel");
                throw null;
            }
            NavController navController = a.a(TagDetailFragment.this);
            Pair[] pairs = new Pair[1];
            String str = productModel.id;
            pairs[0] = new Pair<>("productId", str);
            navController.a(R.id.action_tagDetailFragment_to_productDetailFragment, a.a(pairs));
            return Unit.a;
        }
    }

    public TagDetailFragment() {
        this.viewModelDelegate = e_2.a(new TagDetailViewModelProvider());
    }

    public final TagDetailViewModel getViewModel() {
        Lazy lazy = this.viewModelDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (TagDetailViewModel) lazy.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.a("inflater");
            throw null;
        }
        Bundle bundle2 = this.j;
        // A missing "tagName" string keeps any earlier value. If none was ever set, the check
        // below throws.
        if (bundle2 != null) {
            String string = bundle2.getString("tagName");
            if (string != null) {
                Intrinsics.a(string, "it");
                this.tagName = string;
            }
        }
        String str = this.tagName;
        if (str == null) {
            Intrinsics.b("tagName");
            throw null;
        } else if (StringsKt.b(str)) {
            Toast.makeText(l(), "Error de navegación", 0).show();
            NavController navController = a.a(this);
            navController.b();
        }
        // The tag reaches the view model before the layout is inflated.
        MutableLiveData<String> mutableLiveData = getViewModel().tagName;
        String str2 = this.tagName;
        if (str2 != null) {
            mutableLiveData.b(str2);
            // attachToRoot is false because the fragment framework attaches the returned view.
            ViewDataBinding inflatedBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_tag_detail, viewGroup, false);
            Intrinsics.a(inflatedBinding, "DataBindingUtil.inflate(\u2026          false\n        )");
            this.binding = (FragmentTagDetailBinding) inflatedBinding;
            this.binding.setLifecycleOwner(s());
            FragmentTagDetailBinding fragmentTagDetailBinding2 = this.binding;
            if (fragmentTagDetailBinding2 != null) {
                fragmentTagDetailBinding2.setViewModel(getViewModel());
                // Despite the field name, this adapter lists the tag's products.
                this.categoryGridAdapter = new ProductGridAdapter(new ClickActionWrapper(new TagProductSelectedAction()));
                FragmentTagDetailBinding fragmentTagDetailBinding3 = this.binding;
                if (fragmentTagDetailBinding3 != null) {
                    RecyclerView recyclerView = fragmentTagDetailBinding3.productList;
                    // Uses the same 3-column grid as the category product list.
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
                    ProductGridAdapter productGridAdapter = this.categoryGridAdapter;
                    if (productGridAdapter != null) {
                        recyclerView.setAdapter(productGridAdapter);
                        ViewDataBinding viewDataBinding = this.binding;
                        if (viewDataBinding != null) {
                            return viewDataBinding.f_4;
                        }
                        Intrinsics.b("binding");
                        throw null;
                    }
                    Intrinsics.b("categoryGridAdapter");
                    throw null;
                }
                Intrinsics.b("binding");
                throw null;
            }
            Intrinsics.b("binding");
            throw null;
        } else {
            Intrinsics.b("tagName");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void y() {
        this.I = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.a("view");
            throw null;
        }
        // Observes only after onCreateView has set the adapter. Otherwise the field is null and
        // this throws.
        getViewModel().products.observe(s(), new Observer<List<ProductModel>>() {
            @Override
            public void onChanged(List<ProductModel> products) {
                // A null product list is ignored, and the grid keeps what it shows.
                if (products != null) {
                    ProductGridAdapter productGridAdapter = TagDetailFragment.this.categoryGridAdapter;
                    if (productGridAdapter == null) {
                        Intrinsics.b("categoryGridAdapter");
                        throw null;
                    }
                    productGridAdapter.submitList(products);
                }
            }
        });
    }
}
