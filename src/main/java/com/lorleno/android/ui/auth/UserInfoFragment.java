/*
 * Edits the user's contact and shipping details and saves them through the view model's
 * repository. onCreateView inflates the data-bound form, gives it the view model, wires the save
 * button and the shipping spinner, and creates the spinner adapter over shippingMethods.
 * onViewCreated then observes the view model's shipping methods, refills that list and preselects
 * the user's saved method. The spinner writes each choice into selectedShippingMethod, and the
 * save handler reads every value back from the view model, checks it, saves a User and navigates
 * up.
 */
package com.lorleno.android.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.LazyKt;

import com.lorleno.android.databinding.FragmentUserInfoBinding;
import com.app.android.models.ShippingMethod;
import com.lorleno.android.models.User;
import com.app.android.ui.adapters.ShippingMethodAdapter;
import com.lorleno.android.viewmodels.UserInfoViewModel;
import com.lorleno.android.R;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class UserInfoFragment extends Fragment {
    /**
     * Holds the reflective reference to the delegated viewModel property.
     */
    public static final KProperty[] delegatedProperties;
    public FragmentUserInfoBinding binding;
    /**
     * Created in onCreateView after the spinner listener is registered but before it is set on the
     * spinner. The listener and the shipping-method observer throw if they find it null.
     */
    public ShippingMethodAdapter shippingMethodAdapter;
    /**
     * Backing list handed to the adapter when the adapter is built. The observer refills this same
     * object in place and then notifies the adapter.
     */
    public final ArrayList<ShippingMethod> shippingMethods = new ArrayList();
    /**
     * Lazy initializer for the view model; getViewModel reads through it.
     */
    public final Lazy viewModelDelegate;

    static {
        PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UserInfoFragment.class), "viewModel", "getViewModel()Lcom/lorleno/android/viewmodels/UserInfoViewModel;");
        Reflection.property1(propertyReference1Impl);
        delegatedProperties = new KProperty[]{propertyReference1Impl};
    }

    public UserInfoFragment() {
        final class ViewModelInitializer extends Lambda implements Function0 {
            public ViewModelInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Throws unless the fragment is attached to an activity. Once it is, the view
                // model comes from this fragment's own store with the default factory.
                if (UserInfoFragment.this.getActivity() != null) {
                    return new ViewModelProvider(UserInfoFragment.this).get(UserInfoViewModel.class);
                }
                throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()");
            }
        }
        this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Each call goes through the lazy delegate, so the first caller creates the view model and
     * later callers get the same instance.
     */
    public final UserInfoViewModel getViewModel() {
        return (UserInfoViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater reaches checkNotNullParameter at the end of this method, which throws
        // and names it.
        if (layoutInflater != null) {
            this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_user_info, viewGroup, false);
            // Throws on a null inflate result, so the later binding checks in this method pass
            // once this returns.
            Intrinsics.checkNotNullExpressionValue(this.binding, "DataBindingUtil.inflate(\u2026ainer,\n            false)");
            if (this.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            // Ties the binding's LiveData updates to the view's lifecycle.
            this.binding.setLifecycleOwner(this.getViewLifecycleOwner());
            if (this.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            // Gives the layout the view model; the save handler reads the form values from the
            // view model's LiveData, not from the views.
            this.binding.setViewModel(this.getViewModel());
            this.binding.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    UserInfoViewModel viewModel = UserInfoFragment.this.getViewModel();
                    // Each value is read at click time, so it reflects whatever was last stored in
                    // the view model.
                    String name = viewModel.name.getValue();
                    String lastName = viewModel.lastName.getValue();
                    String phone = viewModel.phone.getValue();
                    // The filled lines are joined with a separator: "Main St 1" and "Apt 2" give
                    // "Main St 1, Apt 2"; a null or blank line is left out, so address is never
                    // null here.
                    String address = Stream.of(viewModel.addressLine1.getValue(), viewModel.addressLine2.getValue()).filter(line -> line != null && !StringsKt.isBlank(line)).collect(Collectors.joining(", "));
                    String postalCode = viewModel.postalCode.getValue();
                    // Set by the spinner listener below.
                    ShippingMethod shippingMethod = viewModel.selectedShippingMethod.getValue();
                    // Saving needs all five strings to be non-null and not blank, plus a selected
                    // shipping method. If any check fails, nothing is saved, a message
                    // is shown and the form stays with what was entered.
                    if (!(name == null || StringsKt.isBlank(name))
                            && !(lastName == null || StringsKt.isBlank(lastName))
                            && !(phone == null || StringsKt.isBlank(phone))
                            && !(address == null || StringsKt.isBlank(address))
                            && !(postalCode == null || StringsKt.isBlank(postalCode))
                            && shippingMethod != null) {
                        // The shipping method is stored as two values, its id and its name.
                        viewModel.userRepository.save(new User(name, lastName, phone, address, postalCode, shippingMethod.id, shippingMethod.name));
                    } else {
                        Toast.makeText(UserInfoFragment.this.getContext(), "Complete todos los campos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Runs only after the save.
                    NavHostFragment.findNavController(UserInfoFragment.this).navigateUp();
                }
            });
            if (this.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            Spinner shippingMethodSelector = this.binding.shippingMethodSelector;
            Intrinsics.checkNotNullExpressionValue(shippingMethodSelector, "binding.shippingMethodSelector");
            // Copies each spinner choice into the view model, which is where the save handler
            // looks for it.
            shippingMethodSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A null parent or view makes the call throw. Otherwise position indexes the
                    // adapter's values, so position 2 stores the third method.
                    if (parent != null) {
                        if (view != null) {
                            MutableLiveData<ShippingMethod> selectedShippingMethod = UserInfoFragment.this.getViewModel().selectedShippingMethod;
                            ShippingMethodAdapter adapter = UserInfoFragment.this.shippingMethodAdapter;
                            // The adapter is assigned before setAdapter below, and a spinner with
                            // no adapter has no items to report.
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shippingMethodAdapter");
                                throw null;
                            }
                            ShippingMethod shippingMethod = adapter.values.get(position);
                            Intrinsics.checkNotNullExpressionValue(shippingMethod, "values[position]");
                            selectedShippingMethod.setValue(shippingMethod);
                        } else {
                            Intrinsics.checkNotNullParameter(view, "view");
                            throw null;
                        }
                    } else {
                        Intrinsics.checkNotNullParameter(parent, "parent");
                        throw null;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Only checks its argument; the last stored selection stays in the view model.
                    if (parent == null) {
                        Intrinsics.checkNotNullParameter(parent, "parent");
                        throw null;
                    }
                }
            });

            // Throws if the fragment has no context; it is attached during onCreateView, so this
            // returns.
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // Each row uses the platform's simple spinner item layout. The list starts empty and
            // is filled by the observer in onViewCreated.
            this.shippingMethodAdapter = new ShippingMethodAdapter(context, android.R.layout.simple_spinner_item, this.shippingMethods);

            if (this.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            Spinner spinner = this.binding.shippingMethodSelector;
            if (this.shippingMethodAdapter != null) {
                // Attaching the adapter lets the spinner show items and report selections to the
                // listener above.
                spinner.setAdapter(this.shippingMethodAdapter);
                if (this.binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return this.binding.getRoot();
            }
            Intrinsics.throwUninitializedPropertyAccessException("shippingMethodAdapter");
            throw null;
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("goto");
        }
    }

    @Override
    public void onDestroyView() {
        // Only defers to Fragment; the fields keep their values until the next onCreateView
        // replaces binding and adapter.
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // Observed with the view's lifecycle, so the callback runs with the current value once
            // the view is started and again on each change until the view is destroyed.
            getViewModel().shippingMethods.observe(getViewLifecycleOwner(), new Observer<List<ShippingMethod>>() {
                @Override
                public void onChanged(List<ShippingMethod> methods) {
                    // methods must be non-null, because toString and addAll would throw on null.
                    Timber.d(methods.toString());
                    // Clearing and then calling addAll replaces the contents in place rather than
                    // appending; duplicates in methods are kept.
                    UserInfoFragment.this.shippingMethods.clear();
                    UserInfoFragment.this.shippingMethods.addAll(methods);
                    // onViewCreated runs after onCreateView has set the adapter, so this takes the
                    // notify path.
                    ShippingMethodAdapter adapter = UserInfoFragment.this.shippingMethodAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // A method is preselected only for a stored user whose isValid() returns
                        // true; otherwise the spinner keeps its current selection.
                        User user = UserInfoFragment.this.getViewModel().user.getValue();
                        if (user != null && user.isValid()) {
                            Iterator<ShippingMethod> iterator = UserInfoFragment.this.shippingMethods.iterator();

                            // Position of the user's saved shipping method, or -1 when it is not listed.
                            int index = -1;
                            // Finds the first method whose id equals the user's shippingMethodId.
                            // With ids 3, 7 and 9 and a saved id of 7, index becomes 1; a null
                            // shippingMethodId matches nothing.
                            for (int position = 0; iterator.hasNext(); ++position) {
                                ShippingMethod method = iterator.next();
                                int id = method.id;
                                Integer shippingMethodId = user.shippingMethodId;
                                // The null check comes first because comparing with a null Integer
                                // would unbox it and throw.
                                if (shippingMethodId != null && id == shippingMethodId) {
                                    index = position;
                                    break;
                                }
                            }

                            if (index != -1) {
                                FragmentUserInfoBinding fragmentUserInfoBinding = UserInfoFragment.this.binding;
                                if (fragmentUserInfoBinding != null) {
                                    // When the position changes, the spinner reports it to the
                                    // listener above, which stores that method in
                                    // selectedShippingMethod.
                                    fragmentUserInfoBinding.shippingMethodSelector.setSelection(index);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("shippingMethodAdapter");
                        throw null;
                    }
                }
            });
        } else {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
