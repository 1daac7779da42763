/*
 * Shows one product, identified by the productId navigation argument, and lets the user add it to
 * a local cart. onCreateView reads the argument, or shows a toast and navigates up when it is
 * blank, then inflates the data-bound layout and wires the image pager and the three
 * ButtonClickListener buttons. onViewCreated observes the product and stock values, loads the
 * shared preferences, and retries a pending add-to-cart when an "autoAdd" flag is set.
 * triggerAddToCart either sets that flag and sends users with incomplete personal info or address
 * to the user info screen, or launches a background coroutine. That coroutine inserts a CartItem
 * inside a database transaction and posts a result toast on the main looper.
 */
package com.lorleno.android.ui.product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.navigation.fragment.NavHostFragment;

import com.lorleno.android.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.app.android.database.dao.CartDao;
import com.app.android.database.dao.CartDao_Impl;
import com.app.android.database.entities.CartItem;
import com.lorleno.android.databinding.ProductDetailBinding;
import com.lorleno.android.models.ProductModel;
import com.lorleno.android.models.User;
import com.lorleno.android.repository.ProductRepository;
import shop.app.core.ui.adapters.ProductPagerAdapter;
import shop.app.core.viewmodels.ProductDetailViewModel;

public final class ProductDetailFragment extends Fragment {
    /**
     * The view model is created on the first getViewModel call, through ViewModelInitializer. It
     * is scoped to this fragment's own ViewModelStore, so repeated calls return the same instance
     * for the fragment's lifetime.
     */
    public final Lazy viewModelDelegate;
    public ProductDetailBinding binding;
    public ProductPagerAdapter productViewPagerAdapter;
    /**
     * Starts as "" so that a missing argument fails the blank check in onCreateView just like an
     * empty one.
     */
    public String productId;
    public SharedPreferences sharedPreferences;
    /**
     * Holds the last non-null stock value pushed by the observer in onViewCreated.
     */
    public boolean isInStock;

    public ProductDetailFragment() {
        final class ViewModelInitializer extends Lambda implements Function0 {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                Activity activity = ProductDetailFragment.this.getActivity();
                // getActivity is null until the fragment is attached, so getViewModel must not be
                // called before then.
                if (activity == null) {
                    throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()");
                } else {
                    Application application = activity.getApplication();
                    ProductDetailViewModel.ProductDetailViewModelFactory factory = new ProductDetailViewModel.ProductDetailViewModelFactory(application);
                    return new ViewModelProvider(ProductDetailFragment.this.getViewModelStore(), factory).get(ProductDetailViewModel.class);
                }
            }
        }
        this.viewModelDelegate = kotlin.LazyKt.lazy(new ViewModelInitializer());
        this.productId = "";
    }

    public final ProductDetailViewModel getViewModel() {
        return (ProductDetailViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String argumentProductId = arguments.getString("productId");
            if (argumentProductId != null) {
                this.productId = argumentProductId;
            }
        }

        // Example: an argument of "  " is blank, so the user gets a toast and navigateUp is
        // requested. Inflation below still runs and a view is returned either way.
        boolean isProductIdMissing = this.productId == null || StringsKt.isBlank(this.productId);

        if (isProductIdMissing) {
            Toast.makeText(this.getContext(), "Error de navegaci\u00f3n", Toast.LENGTH_SHORT).show();
            NavHostFragment.findNavController(this).navigateUp();
        } else {
            // The id is set on the view model's productIdInput only when present, so a blank id
            // never reaches it.
            this.getViewModel().productIdInput.setValue(this.productId);
        }


        // Inflate view and obtain an instance of the binding class
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_detail, container, false);
        this.binding.setViewModel(this.getViewModel());
        // Without a lifecycle owner, LiveData-bound expressions in the layout would not refresh.
        this.binding.setLifecycleOwner(this);

        // Setup photos
        Context context = this.requireContext();
        this.productViewPagerAdapter = new ProductPagerAdapter(context);
        this.binding.viewPager.setAdapter(this.productViewPagerAdapter);
        this.binding.tabLayout.setupWithViewPager(this.binding.viewPager);
        // The indices 0, 1 and 2 select the branches of ButtonClickListener.onClick.
        this.binding.addToCartButton.setOnClickListener(new ButtonClickListener(0, this));
        this.binding.whatsappButton.setOnClickListener(new ButtonClickListener(1, this));
        this.binding.mapButton.setOnClickListener(new ButtonClickListener(2, this));


        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void triggerAddToCart() {
        User user = this.getViewModel().currentUser.invoke();
        // Short-circuit: when user is null, isPersonalInfoNotValid is true, so hasPersonalInfo and
        // hasAddress are never called on null.
        boolean isPersonalInfoNotValid = user == null || !user.hasPersonalInfo();
        boolean isAddressNotValid = isPersonalInfoNotValid || !user.hasAddress();


        if (isPersonalInfoNotValid || isAddressNotValid) {
            // Remember to add the product once the user info has been completed
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putBoolean("autoAdd", true);
            editor.commit();
            NavHostFragment.findNavController(this).navigate(R.id.action_productDetailFragment_to_userInfoFragment);
        } else {
            // Taken now: the coroutine may end after this screen is closed and detached.
            final Context appContext = this.requireContext().getApplicationContext();
            // A Kotlin suspend lambda written out by hand. create builds a fresh instance bound to
            // the coroutine scope, and invoke calls create and then invokeSuspend. invokeSuspend
            // does all its work in one pass and never suspends.
            final class AddToCartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                public CoroutineScope scope;

                AddToCartCoroutine(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                    AddToCartCoroutine coroutine = new AddToCartCoroutine(completion);
                    coroutine.scope = (CoroutineScope) value;
                    return (Continuation<Unit>) (Continuation) coroutine;
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    boolean added;
                    ProductDetailViewModel viewModel = ProductDetailFragment.this.getViewModel();
                    ProductModel product = viewModel.product.getValue();
                    Integer quantity = viewModel.quantity.getValue();

                    // Example: a loaded product with quantity 0, or no product value yet, gives
                    // added = false. Nothing is inserted and the failure message is shown.
                    added = product != null && quantity != null && quantity > 0;

                    if (added) {
                        ProductRepository repository = viewModel.repository;
                        String productId = product.productId;
                        int count = quantity;
                        CartDao cartDao = repository.database.cartDao();
                        CartItem cartItem = new CartItem(productId, count);
                        // The cast reaches the generated DAO's database and insertion adapter, so
                        // the insert runs inside an explicitly managed transaction.
                        CartDao_Impl cartDaoImpl = (CartDao_Impl) cartDao;
                        // Insert the cart item inside a database transaction
                        cartDaoImpl.database.assertNotSuspendingTransaction();
                        cartDaoImpl.database.beginTransaction();
                        try {
                            CartDao_Impl.CartItemInsertionAdapter insertionAdapter = cartDaoImpl.insertionAdapter;
                            // The acquired statement must go back to the adapter on both paths.
                            // The catch releases it and rethrows, and the normal path releases it
                            // just below.
                            SupportSQLiteStatement statement = insertionAdapter.acquire();
                            try {
                                insertionAdapter.bind(statement, cartItem);
                                statement.executeInsert();
                            } catch (Throwable e) {
                                insertionAdapter.release(statement);
                                throw e;
                            }
                            insertionAdapter.release(statement);
                            // Only reached when executeInsert did not throw. Without this call,
                            // endTransaction in the finally block does not commit the insert.
                            cartDaoImpl.database.setTransactionSuccessful();
                        } finally {
                            cartDaoImpl.database.endTransaction();
                        }
                    }

                    String message = added ? "Producto Agregado Exitosamente" : "No puede agregar este producto en este momento";

                    // The coroutine runs off the main thread, and a Toast has to be shown from a
                    // looper thread. It is therefore posted to the main looper, using the
                    // application context captured earlier.
                    Handler handler = new Handler(appContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                        }
                    });

                    return Unit.INSTANCE;
                }

                @Override
                public final Object invoke(Object value, Object completion) {
                    return ((AddToCartCoroutine) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                }
            }
            // Launched in GlobalScope with an empty context, so it runs on the default background
            // dispatcher and is not cancelled with this fragment. The null completion is only a
            // template, because launch calls create with the real continuation.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddToCartCoroutine(null));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Bound to the view lifecycle, so updates stop once the view is destroyed. A non-null
        // product replaces the pager's image list and refreshes it.
        this.getViewModel().product.observe(this.getViewLifecycleOwner(), new Observer<ProductModel>() {
            @Override
            public final void onChanged(ProductModel product) {
                if (product != null) {
                    ProductPagerAdapter adapter = ProductDetailFragment.this.productViewPagerAdapter;
                    adapter.images = product.getImages();
                    adapter.notifyDataSetChanged();
                }

            }
        });
        this.getViewModel().isInStock.observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isInStock) {
                if (isInStock != null) {
                    ProductDetailFragment.this.isInStock = isInStock;
                }

            }
        });

        // The preferences file name comes from a string resource and is opened in private mode.
        // This is the instance triggerAddToCart later edits.
        this.sharedPreferences = this.requireActivity().getSharedPreferences(this.requireContext().getResources().getString(R.string.preferences_name), Context.MODE_PRIVATE);
        SharedPreferences preferences = this.sharedPreferences;
        boolean autoAdd = preferences.getBoolean("autoAdd", false);

        // The flag is set by triggerAddToCart's redirect, so returning to this screen retries the
        // add. If the user info is still incomplete, the retry sets the flag again and navigates
        // away, and the removal right after clears it. The retry therefore runs once per return.
        if(autoAdd) {
            this.triggerAddToCart();
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove("autoAdd");
            edit.commit();
        }
    }
}
