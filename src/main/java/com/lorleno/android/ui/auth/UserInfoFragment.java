package com.lorleno.android.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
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

/**
 * Form for name, phone, address, postal code and shipping method. Save stores a User only when
 * every field passes the checks in the save listener.
 */
public final class UserInfoFragment extends Fragment {
    public static final KProperty[] delegatedProperties;
    public FragmentUserInfoBinding binding;
    public ShippingMethodAdapter shippingMethodAdapter;
    /**
     * Handed to the adapter when it is created. The observer in onViewCreated clears and refills
     * this same list, then calls notifyDataSetChanged, so the list object itself is never
     * replaced.
     */
    public final ArrayList<ShippingMethod> shippingMethods = new ArrayList();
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
                if (UserInfoFragment.this.getActivity() != null) {
                    // Uses the default factory with this fragment as owner; without an activity it
                    // throws instead.
                    return (UserInfoViewModel) new ViewModelProvider(UserInfoFragment.this).get(UserInfoViewModel.class);
                }
                throw new IllegalArgumentException("You can only access the viewModel after onActivityCreated()".toString());
            }
        }
        Function0 f;
        f = new ViewModelInitializer();
        this.viewModelDelegate = LazyKt.lazy(f);
    }

    /**
     * The first call builds the view model through viewModelDelegate; later calls return that same
     * instance.
     */
    public final UserInfoViewModel getViewModel() {
        Lazy lazy = this.viewModelDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (UserInfoViewModel) lazy.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_user_info, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(viewDataBinding, "DataBindingUtil.inflate(\u2026ainer,\n            false)");
            this.binding = (FragmentUserInfoBinding)viewDataBinding;
            FragmentUserInfoBinding fragmentUserInfoBinding = this.binding;
            String str = "binding";
            if (fragmentUserInfoBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException(str);
            }
            fragmentUserInfoBinding.setLifecycleOwner(this.getViewLifecycleOwner());
            FragmentUserInfoBinding fragmentUserInfoBinding2 = this.binding;
            if (fragmentUserInfoBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException(str);
            }
            fragmentUserInfoBinding2.setViewModel(this.getViewModel());
            fragmentUserInfoBinding2.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    UserInfoViewModel viewModel;
                    viewModel = UserInfoFragment.this.getViewModel();
                    String name = viewModel.name.getValue();
                    String lastName = viewModel.lastName.getValue();
                    String phone = viewModel.phone.getValue();
                    // The filled lines are joined with a separator: "Main St 1" and "Apt 2" give
                    // "Main St 1, Apt 2"; a null or blank line is left out, so address is never
                    // null here.
                    String address = Stream.of(viewModel.addressLine1.getValue(), viewModel.addressLine2.getValue()).filter(line -> line != null && !StringsKt.isBlank(line)).collect(Collectors.joining(", "));
                    String postalCode = viewModel.postalCode.getValue();
                    ShippingMethod shippingMethod = viewModel.selectedShippingMethod.getValue();
                    // Saving needs all five strings to be non-null and not accepted by f_2.b, plus
                    // a selected shipping method. If any check fails, nothing is saved, a message
                    // is shown and the form stays with what was entered.
                    if (!(name == null || StringsKt.isBlank(name))
                            && !(lastName == null || StringsKt.isBlank(lastName))
                            && !(phone == null || StringsKt.isBlank(phone))
                            && !(address == null || StringsKt.isBlank(address))
                            && !(postalCode == null || StringsKt.isBlank(postalCode))
                            && shippingMethod != null) {
                        // The User stores the method's id and name, not the ShippingMethod object.
                        viewModel.userRepository.save(new User(name, lastName, phone, address, postalCode, shippingMethod.id, shippingMethod.name));
                    } else {
                        Toast.makeText(UserInfoFragment.this.getContext(), "Complete todos los campos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Runs only after the save.
                    NavHostFragment.findNavController(UserInfoFragment.this).navigateUp();
                }
            });
            FragmentUserInfoBinding fragmentUserInfoBinding3 = this.binding;
            if (fragmentUserInfoBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException(str);
            }
            Spinner shippingMethodSelector = fragmentUserInfoBinding3.shippingMethodSelector;
            Intrinsics.checkNotNullExpressionValue(shippingMethodSelector, "binding.shippingMethodSelector");
            shippingMethodSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null) {
                        if (view != null) {
                            MutableLiveData<ShippingMethod> tVar = UserInfoFragment.this.getViewModel().selectedShippingMethod;
                            // The listener reads shippingMethodAdapter when a selection arrives,
                            // not when it is registered, so assigning the adapter further down is
                            // enough.
                            ShippingMethodAdapter object = UserInfoFragment.this.shippingMethodAdapter;
                            if (object == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shippingMethodAdapter");
                                throw null;
                            }
                            Object object2 = object.values.get(position);
                            Intrinsics.checkNotNullExpressionValue(object2, "values[position]");
                            tVar.setValue((ShippingMethod)object2);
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
                    if (parent == null) {
                        Intrinsics.checkNotNullParameter(parent, "parent");
                        throw null;
                    }
                }
            });

            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // Backed by shippingMethods, which stays empty until the observer fills it for the
            // first time.
            ShippingMethodAdapter object = new ShippingMethodAdapter(context, android.R.layout.simple_spinner_item, this.shippingMethods);
            this.shippingMethodAdapter = object;

            FragmentUserInfoBinding fragmentUserInfoBinding4 = this.binding;
            if (fragmentUserInfoBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException(str);
            }
            Spinner spinner = fragmentUserInfoBinding4.shippingMethodSelector;
            if (this.shippingMethodAdapter != null) {
                spinner.setAdapter(this.shippingMethodAdapter);
                FragmentUserInfoBinding fragmentUserInfoBinding5 = this.binding;
                if (fragmentUserInfoBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(str);
                }
                return fragmentUserInfoBinding5.getRoot();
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
            String key = "goto";
            arguments.getString(key);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // Each emission replaces the list contents, refreshes the adapter, then restores the
            // saved user's shipping method in the spinner.
            getViewModel().shippingMethods.observe(getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object object) {
                    List it = (List) object;
                    Timber.d(it.toString(), new Object[]{});
                    UserInfoFragment.this.shippingMethods.clear();
                    UserInfoFragment.this.shippingMethods.addAll(it);
                    ArrayAdapter arrayAdapter = UserInfoFragment.this.shippingMethodAdapter;
                    if (arrayAdapter != null) {
                        arrayAdapter.notifyDataSetChanged();
                        User user = UserInfoFragment.this.getViewModel().user.getValue();
                        // The selection is restored only for a user that is non-null and isValid.
                        if (user != null && user.isValid()) {
                            Iterator iterator = UserInfoFragment.this.shippingMethods.iterator();

                            // Position of the user's saved shipping method, or -1 when it is not listed.
                            int index = -1;
                            // The first match wins: ids [3, 7, 7] with a saved id of 7 give index
                            // 1.
                            for (int position = 0; iterator.hasNext(); ++position) {
                                ShippingMethod method = (ShippingMethod)iterator.next();
                                int id = method.id;
                                Integer shippingMethodId = user.shippingMethodId;
                                // The null check comes first because comparing an int with an
                                // Integer unboxes it, and unboxing null throws
                                // NullPointerException.
                                if (shippingMethodId != null && id == shippingMethodId) {
                                    index = position;
                                    break;
                                }
                            }

                            // With no match, the spinner keeps its current selection.
                            if (index != -1) {
                                FragmentUserInfoBinding fragmentUserInfoBinding = UserInfoFragment.this.binding;
                                if (fragmentUserInfoBinding != null) {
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
