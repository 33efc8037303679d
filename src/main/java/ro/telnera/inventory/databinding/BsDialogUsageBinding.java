/*
 * Declares typed fields for five views of the bs_dialog_usage layout, built on the data binding
 * library's ViewDataBinding. Every inflate and bind overload hands the layout id
 * R.layout.bs_dialog_usage to the library, which creates the concrete instance and fills these
 * fields. The overloads that take no component pass DataBindingUtil.getDefaultComponent(); the
 * deprecated ones let the caller supply the component.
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
 * Abstract, so an instance is the subclass the library creates for this layout, and callers get it
 * through inflate or bind rather than a constructor.
 */
public abstract class BsDialogUsageBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentSharedUsageTv;

  @NonNull
  public final MaterialButton purchaseHighUsageBtn;

  @NonNull
  public final TextView seeMoreTv;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView59464;

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding, and the five views are assigned
   * once and stay final.
   */
  protected BsDialogUsageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currentSharedUsageTv, MaterialButton purchaseHighUsageBtn, TextView seeMoreTv,
      TextView textView59, TextView textView59464) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentSharedUsageTv = currentSharedUsageTv;
    this.purchaseHighUsageBtn = purchaseHighUsageBtn;
    this.seeMoreTv = seeMoreTv;
    this.textView59 = textView59;
    this.textView59464 = textView59464;
  }

  @NonNull
  public static BsDialogUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsDialogUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BsDialogUsageBinding>inflateInternal(inflater, R.layout.bs_dialog_usage, root, attachToRoot, component);
  }

  @NonNull
  public static BsDialogUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsDialogUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BsDialogUsageBinding>inflateInternal(inflater, R.layout.bs_dialog_usage, null, false, component);
  }

  @NonNull
  public static BsDialogUsageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsDialogUsageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from bs_dialog_usage, because
    // ViewDataBinding.bind picks the binding by that layout id.
    return (BsDialogUsageBinding)bind(component, view, R.layout.bs_dialog_usage);
  }
}
