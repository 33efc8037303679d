/*
 * Describes the views of the dialog_scanning_settings layout for the data binding library. It is
 * an abstract ViewDataBinding with final fields for the settings controls: checkboxes, radio
 * buttons and their group, two spinners, a range slider, a bottom-sheet drag handle and buttons.
 * Unlike a plain view binding, no lookup happens here; the constructor receives every view
 * ready-made and passes the binding component, root and local field count to ViewDataBinding.
 * Every inflate and bind overload ends in a ViewDataBinding call keyed by
 * R.layout.dialog_scanning_settings, which supplies the instance. Overloads without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;

import ro.telnera.inventory.R;

public abstract class DialogScanningSettingsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox aSettingsBarcodeInexactMatchingChb;

  @NonNull
  public final RadioButton autoAddEntryRb;

  @NonNull
  public final RadioButton autoRemoveEntryRb;

  @NonNull
  public final BottomSheetDragHandleView bottomSheetDragHandle;

  @NonNull
  public final RadioGroup dNewFieldRg;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider3546;

  @NonNull
  public final MaterialButton doneBtn;

  @NonNull
  public final Spinner favoriteEntryScreenSpn;

  @NonNull
  public final Spinner favoriteScannerSpn;

  @NonNull
  public final RangeSlider ignoreDigitsRangeSlider;

  @NonNull
  public final TextView ignoreDigitsTv;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final CheckBox limitScanningToTheViewfinderChb;

  @NonNull
  public final ConstraintLayout linearLayout11;

  @NonNull
  public final CheckBox lockContinuousScanningChb;

  @NonNull
  public final LinearLayout moreOptionsLl;

  @NonNull
  public final TextView moreOptionsTv;

  @NonNull
  public final RadioButton openScreenRb;

  @NonNull
  public final CheckBox settingConfirmProductAddChb;

  @NonNull
  public final Button symbologiesBtn;

  @NonNull
  public final LinearLayout symbologiesLl;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView61;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView625656;

  protected DialogScanningSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox aSettingsBarcodeInexactMatchingChb, RadioButton autoAddEntryRb,
      RadioButton autoRemoveEntryRb, BottomSheetDragHandleView bottomSheetDragHandle,
      RadioGroup dNewFieldRg, ScrollView dialogMainSv, View divider, View divider3546,
      MaterialButton doneBtn, Spinner favoriteEntryScreenSpn, Spinner favoriteScannerSpn,
      RangeSlider ignoreDigitsRangeSlider, TextView ignoreDigitsTv, ImageView imageView2,
      CheckBox limitScanningToTheViewfinderChb, ConstraintLayout linearLayout11,
      CheckBox lockContinuousScanningChb, LinearLayout moreOptionsLl, TextView moreOptionsTv,
      RadioButton openScreenRb, CheckBox settingConfirmProductAddChb, Button symbologiesBtn,
      LinearLayout symbologiesLl, TextView textView51, TextView textView60, TextView textView61,
      TextView textView62, TextView textView625656) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aSettingsBarcodeInexactMatchingChb = aSettingsBarcodeInexactMatchingChb;
    this.autoAddEntryRb = autoAddEntryRb;
    this.autoRemoveEntryRb = autoRemoveEntryRb;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.dNewFieldRg = dNewFieldRg;
    this.dialogMainSv = dialogMainSv;
    this.divider = divider;
    this.divider3546 = divider3546;
    this.doneBtn = doneBtn;
    this.favoriteEntryScreenSpn = favoriteEntryScreenSpn;
    this.favoriteScannerSpn = favoriteScannerSpn;
    this.ignoreDigitsRangeSlider = ignoreDigitsRangeSlider;
    this.ignoreDigitsTv = ignoreDigitsTv;
    this.imageView2 = imageView2;
    this.limitScanningToTheViewfinderChb = limitScanningToTheViewfinderChb;
    this.linearLayout11 = linearLayout11;
    this.lockContinuousScanningChb = lockContinuousScanningChb;
    this.moreOptionsLl = moreOptionsLl;
    this.moreOptionsTv = moreOptionsTv;
    this.openScreenRb = openScreenRb;
    this.settingConfirmProductAddChb = settingConfirmProductAddChb;
    this.symbologiesBtn = symbologiesBtn;
    this.symbologiesLl = symbologiesLl;
    this.textView51 = textView51;
    this.textView60 = textView60;
    this.textView61 = textView61;
    this.textView62 = textView62;
    this.textView625656 = textView625656;
  }

  @NonNull
  public static DialogScanningSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null, as the component
    // parameter allows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanningSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates inflation and creation of the binding to ViewDataBinding.inflateInternal, keyed by
    // this layout id, and the type argument fixes the returned type. With attachToRoot true the
    // view is added to root, so root should then be non-null. Callers should prefer the overload
    // without a component.
    return ViewDataBinding.<DialogScanningSettingsBinding>inflateInternal(inflater, R.layout.dialog_scanning_settings, root, attachToRoot, component);
  }

  @NonNull
  public static DialogScanningSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanningSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching, so the root comes back
    // detached.
    return ViewDataBinding.<DialogScanningSettingsBinding>inflateInternal(inflater, R.layout.dialog_scanning_settings, null, false, component);
  }

  @NonNull
  public static DialogScanningSettingsBinding bind(@NonNull View view) {
    // Binds a view tree that already exists for this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanningSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this view and layout id and returns the base
    // type; the cast narrows it to this class.
    return (DialogScanningSettingsBinding)bind(component, view, R.layout.dialog_scanning_settings);
  }
}
