/*
 * Shows the view model's products in a vertical list. The fragment inflates its data-bound layout
 * and creates the view model lazily on first use, scoped to this fragment and built with the
 * application. It observes the product LiveData with the view's lifecycle and hands each emitted
 * list to the adapter.
 */
package com.lorleno.android.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.LazyKt;

import com.lorleno.android.databinding.FragmentHelloWorldBinding;
import com.lorleno.android.viewmodels.HelloWorldViewModel;
import com.lorleno.android.R;
import com.lorleno.android.list.adapters.ProductGridAdapter;
import com.lorleno.android.list.listeners.ClickActionWrapper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HelloWorld extends Fragment {
    public static final KProperty[] delegatedProperties;
    /**
     * Set in onCreateView; the checks below throw if it is read while null.
     */
    public FragmentHelloWorldBinding binding;
    public ProductGridAdapter productListAdapter;
    /**
     * Holds the view model initializer; nothing is created until getValue is first called in
     * onCreateView.
     */
    public final Lazy viewModelDelegate;

    static {
        // Property reference for the delegated viewModel.
        PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HelloWorld.class), "viewModel", "getViewModel()Lcom/lorleno/android/viewmodels/HelloWorldViewModel;");
        Reflection.property1(propertyReference1Impl);
        delegatedProperties = new KProperty[]{propertyReference1Impl};
    }

    public HelloWorld() {
        final class ViewModelInitializer extends Lambda implements Function0 {
            public ViewModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                Activity activity = HelloWorld.this.getActivity();
                // The view model can only be built once the fragment is attached to an activity,
                // because the factory needs that activity's application.
                if (activity == null) {
                    throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()");
                }
                Application application = activity.getApplication();
                Intrinsics.checkNotNullExpressionValue(application, "activity.application");
                // The provider is keyed on this fragment, so the same view model is returned
                // across view re-creations for as long as the fragment lives.
                return new ViewModelProvider(HelloWorld.this, new HelloWorldViewModel.Factory(application)).get(HelloWorldViewModel.class);
            }
        }
        this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater falls through to checkNotNullParameter, which throws and names the
        // parameter.
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment manager adds the returned root to the
            // container itself.
            this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_hello_world, viewGroup, false);
            // Throws on a null inflate result, so the nested binding checks below pass whenever
            // this line returns.
            Intrinsics.checkNotNullExpressionValue(this.binding, "DataBindingUtil.inflate(\u2026ainer,\n            false)");
            if (this.binding != null) {
                // Bindings follow the view's lifecycle rather than the fragment's, so they stop
                // updating once the view is destroyed.
                this.binding.setLifecycleOwner(getViewLifecycleOwner());
                if (this.binding != null) {
                    // The first call runs the lazy initializer; the fragment is already attached
                    // at this point, so the activity check passes.
                    HelloWorldViewModel viewModel = (HelloWorldViewModel) this.viewModelDelegate.getValue();
                    if (this.binding != null) {
                        RecyclerView recyclerView = this.binding.productList;
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        // The list shows the view model's products; HelloWorld has no action for a tap.
                        this.productListAdapter = new ProductGridAdapter(new ClickActionWrapper(product -> Unit.INSTANCE));
                        recyclerView.setAdapter(this.productListAdapter);
                        // Each product list the view model emits is handed to submitList, and the
                        // observer is removed when the view is destroyed.
                        viewModel.getProducts().observe(getViewLifecycleOwner(), this.productListAdapter::submitList);
                        return this.binding.getRoot();
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        // Only defers to Fragment; binding and productListAdapter keep their values until the next
        // onCreateView overwrites them.
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Only checks its argument; all setup happens in onCreateView.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
