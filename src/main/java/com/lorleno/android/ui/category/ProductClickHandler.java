/*
 * Product click callback for the category grid: given a product, it navigates from the held
 * fragment's NavController along the category-grid to product-detail action and passes the product
 * id.
 */
package com.lorleno.android.ui.category;

import androidx.navigation.NavController;

import com.lorleno.android.R;

import androidx.navigation.fragment.NavHostFragment;
import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorleno.android.models.ProductModel;

public final class ProductClickHandler extends Lambda<Unit> implements Function1<ProductModel, Unit> {
    /**
     * Must still be attached to a navigation host when invoked, because findNavController throws
     * otherwise.
     */
    public final CategoryGridFragment fragment;

    public ProductClickHandler(CategoryGridFragment categoryGridFragment) {
        super(1);
        this.fragment = categoryGridFragment;
    }

    @Override
    public Unit invoke(ProductModel productModel) {
        // A null product throws inside checkNotNullParameter, so the throw after it is never
        // reached.
        if (productModel == null) {
            Intrinsics.checkNotNullParameter(productModel, "productModel");
            throw null;
        }
        NavController navController = NavHostFragment.findNavController(this.fragment);
        // The action id belongs to the category grid destination, so Navigation throws if a
        // different destination is current.
        navController.navigate(R.id.action_categoryGridFragment_to_productDetailFragment, BundleKt.bundleOf(new Pair[]{new Pair<>("productId", productModel.id)}));
        return Unit.INSTANCE;
    }
}
