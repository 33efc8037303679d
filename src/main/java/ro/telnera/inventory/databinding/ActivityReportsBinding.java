/*
 * Abstract data-binding class for activity_reports. It exposes the generate button, the
 * remaining-queries and explanation texts, the icon, the scroll view, the see-more text and the
 * included toolbar binding. Static inflate and bind overloads resolve through ViewDataBinding
 * using the activity_reports layout id, and the concrete subclass fills the fields from mapped
 * views. Overloads without a component forward DataBindingUtil's default component.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public abstract class ActivityReportsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton generateReportsBtn;

  @NonNull
  public final TextView queriesRemainingText;

  @NonNull
  public final TextView reportsExplanationText;

  @NonNull
  public final ImageView reportsIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView seeMoreTv;

  /**
   * Held as a ToolbarBinding for the included toolbar_layout; the Impl leaves it null if that view
   * is absent.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  protected ActivityReportsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton generateReportsBtn, TextView queriesRemainingText,
      TextView reportsExplanationText, ImageView reportsIcon, ScrollView scrollView,
      TextView seeMoreTv, ToolbarBinding toolbarLayout) {
    // The fields are final and assigned only here, so they cannot be replaced after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.generateReportsBtn = generateReportsBtn;
    this.queriesRemainingText = queriesRemainingText;
    this.reportsExplanationText = reportsExplanationText;
    this.reportsIcon = reportsIcon;
    this.scrollView = scrollView;
    this.seeMoreTv = seeMoreTv;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component keeps any app-wide binding component in effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root is the parent the inflated layout is added to.
    return ViewDataBinding.<ActivityReportsBinding>inflateInternal(inflater, R.layout.activity_reports, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached until the caller adds it somewhere.
    return ViewDataBinding.<ActivityReportsBinding>inflateInternal(inflater, R.layout.activity_reports, null, false, component);
  }

  public static ActivityReportsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReportsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_reports; the cast assumes the binding resolved for that
    // layout is of this type.
    return (ActivityReportsBinding)bind(component, view, R.layout.activity_reports);
  }
}
