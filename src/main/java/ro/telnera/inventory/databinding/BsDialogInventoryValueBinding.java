/*
 * Declares the data-binding class for the bs_dialog_inventory_value layout and holds its three
 * views as final fields. Every inflate and bind overload goes through ViewDataBinding with this
 * layout id. Overloads without a component argument pass DataBindingUtil's default component, and
 * the deprecated ones forward the caller's component unchanged.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

/**
 * Abstract, so instances come back from ViewDataBinding's inflate and bind helpers for this
 * layout, not from a constructor called here.
 */
public abstract class BsDialogInventoryValueBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addProductPriceFieldBtn;

  @NonNull
  public final TextView seeMoreTv;

  @NonNull
  public final TextView textView27;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its per-variable observer storage from
   * it; the view references are stored as given.
   */
  protected BsDialogInventoryValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addProductPriceFieldBtn, TextView seeMoreTv, TextView textView27) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addProductPriceFieldBtn = addProductPriceFieldBtn;
    this.seeMoreTv = seeMoreTv;
    this.textView27 = textView27;
  }

  @NonNull
  public static BsDialogInventoryValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsDialogInventoryValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BsDialogInventoryValueBinding>inflateInternal(inflater, R.layout.bs_dialog_inventory_value, root, attachToRoot, component);
  }

  @NonNull
  public static BsDialogInventoryValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsDialogInventoryValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BsDialogInventoryValueBinding>inflateInternal(inflater, R.layout.bs_dialog_inventory_value, null, false, component);
  }

  public static BsDialogInventoryValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsDialogInventoryValueBinding bind(@NonNull View view, @Nullable Object component) {
    // The three-argument static bind comes from ViewDataBinding; the cast assumes the view was
    // inflated from this same layout id.
    return (BsDialogInventoryValueBinding)bind(component, view, R.layout.bs_dialog_inventory_value);
  }
}
