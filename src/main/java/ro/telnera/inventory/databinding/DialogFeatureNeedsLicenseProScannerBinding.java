/*
 * Declares the data-binding base for the dialog_feature_needs_license_pro_scanner layout: seven
 * non-null view fields, set once by the protected constructor, plus static factories. Each inflate
 * or bind overload without a component argument passes DataBindingUtil.getDefaultComponent() to
 * its deprecated twin. That twin hands the layout id to ViewDataBinding's inflateInternal or bind
 * helper. The class is abstract, so a binding object is only ever obtained through those helpers
 * and never built directly here.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public abstract class DialogFeatureNeedsLicenseProScannerBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ScrollView mainSv;

  @NonNull
  public final TextView orTv;

  @NonNull
  public final TextView playDescriptionTv;

  @NonNull
  public final MaterialButton purchaseBtn;

  @NonNull
  public final MaterialButton switchToDefaultScannerBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding's constructor before the view fields
   * are stored.
   */
  protected DialogFeatureNeedsLicenseProScannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionTv, ScrollView mainSv, TextView orTv,
      TextView playDescriptionTv, MaterialButton purchaseBtn,
      MaterialButton switchToDefaultScannerBtn, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTv = descriptionTv;
    this.mainSv = mainSv;
    this.orTv = orTv;
    this.playDescriptionTv = playDescriptionTv;
    this.purchaseBtn = purchaseBtn;
    this.switchToDefaultScannerBtn = switchToDefaultScannerBtn;
    this.titleTv = titleTv;
  }

  @NonNull
  public static DialogFeatureNeedsLicenseProScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeatureNeedsLicenseProScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root and attachToRoot go straight to inflateInternal, so that helper decides whether the
    // view gets attached and which view becomes the binding's root.
    return ViewDataBinding.<DialogFeatureNeedsLicenseProScannerBinding>inflateInternal(inflater, R.layout.dialog_feature_needs_license_pro_scanner, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFeatureNeedsLicenseProScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeatureNeedsLicenseProScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and false, so the inflated view stays detached and gets no layout params
    // from a container.
    return ViewDataBinding.<DialogFeatureNeedsLicenseProScannerBinding>inflateInternal(inflater, R.layout.dialog_feature_needs_license_pro_scanner, null, false, component);
  }

  @NonNull
  public static DialogFeatureNeedsLicenseProScannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeatureNeedsLicenseProScannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited static bind returns a general ViewDataBinding for this layout id, and the cast
    // narrows it. A view inflated from a different layout does not match this id.
    return (DialogFeatureNeedsLicenseProScannerBinding)bind(component, view, R.layout.dialog_feature_needs_license_pro_scanner);
  }
}
