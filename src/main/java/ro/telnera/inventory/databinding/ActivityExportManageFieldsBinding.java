/*
 * Declares the abstract data-binding class for the activity_export_manage_fields layout. It holds
 * final references to the layout's views and a bindable ExportViewModel slot. The views include
 * three LinearLayouts, a FloatingActionButton, three CheckBoxes, a RadioGroup, two RadioButtons, a
 * RecyclerView, TextViews and a nested ToolbarBinding. Every static inflate and bind method ends
 * in ViewDataBinding's inflateInternal or bind with this layout's id. The overloads without a
 * component fill it in from DataBindingUtil.getDefaultComponent(). Because the class is abstract,
 * the object these methods return is a subclass instance, and that subclass supplies
 * setExportViewModel.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.exports.ExportViewModel;

public abstract class ActivityExportManageFieldsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionsLl;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final CheckBox allowTheSystemChb;

  @NonNull
  public final RadioButton excelOrCsvRb;

  @NonNull
  public final LinearLayout headerFooterLl;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final CheckBox includeFooterChb;

  @NonNull
  public final CheckBox includeHeaderChb;

  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final RecyclerView mainRv;

  @NonNull
  public final RadioButton printOrPdfRb;

  @NonNull
  public final LinearLayout reportSheetLl;

  @NonNull
  public final RadioGroup reportTypeTabsLl;

  @NonNull
  public final TextView stockDetailsBtn;

  @NonNull
  public final TextView stockSummaryBtn;

  @NonNull
  public final TextView textView6;

  /**
   * A nested binding for the included toolbar; its children are reached through it rather than
   * through fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Protected, so a subclass can write it. As a reference field, it is null until something
   * assigns it.
   */
  @Bindable
  protected ExportViewModel mExportViewModel;

  /**
   * Protected, so instances come only through the static inflate and bind methods. The view
   * arguments are stored as given, with no null checks made here.
   */
  protected ActivityExportManageFieldsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionsLl, FloatingActionButton addFab,
      CheckBox allowTheSystemChb, RadioButton excelOrCsvRb, LinearLayout headerFooterLl,
      ImageView imageView13, CheckBox includeFooterChb, CheckBox includeHeaderChb,
      ConstraintLayout mainCl, RecyclerView mainRv, RadioButton printOrPdfRb,
      LinearLayout reportSheetLl, RadioGroup reportTypeTabsLl, TextView stockDetailsBtn,
      TextView stockSummaryBtn, TextView textView6, ToolbarBinding toolbar) {
    // The component, root and local field count go to ViewDataBinding before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsLl = actionsLl;
    this.addFab = addFab;
    this.allowTheSystemChb = allowTheSystemChb;
    this.excelOrCsvRb = excelOrCsvRb;
    this.headerFooterLl = headerFooterLl;
    this.imageView13 = imageView13;
    this.includeFooterChb = includeFooterChb;
    this.includeHeaderChb = includeHeaderChb;
    this.mainCl = mainCl;
    this.mainRv = mainRv;
    this.printOrPdfRb = printOrPdfRb;
    this.reportSheetLl = reportSheetLl;
    this.reportTypeTabsLl = reportTypeTabsLl;
    this.stockDetailsBtn = stockDetailsBtn;
    this.stockSummaryBtn = stockSummaryBtn;
    this.textView6 = textView6;
    this.toolbar = toolbar;
  }

  /**
   * Abstract: the concrete subclass that inflate and bind return provides the body.
   */
  public abstract void setExportViewModel(@Nullable ExportViewModel exportViewModel);

  @Nullable
  public ExportViewModel getExportViewModel() {
    // Returns null when no model has been assigned.
    return mExportViewModel;
  }

  @NonNull
  public static ActivityExportManageFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExportManageFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id together with the caller's root and attach flag. The type argument
    // makes the result come back already typed as this class.
    return ViewDataBinding.<ActivityExportManageFieldsBinding>inflateInternal(inflater, R.layout.activity_export_manage_fields, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExportManageFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, again with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExportManageFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attach flag mean the result is not placed in any hierarchy.
    return ViewDataBinding.<ActivityExportManageFieldsBinding>inflateInternal(inflater, R.layout.activity_export_manage_fields, null, false, component);
  }

  public static ActivityExportManageFieldsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExportManageFieldsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns its base type, so the cast narrows it to this class for
    // callers.
    return (ActivityExportManageFieldsBinding)bind(component, view, R.layout.activity_export_manage_fields);
  }
}
