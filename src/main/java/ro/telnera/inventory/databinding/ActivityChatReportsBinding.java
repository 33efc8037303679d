/*
 * Abstract data-binding class for the activity_chat_reports layout. It exposes the layout's
 * progress bar, web view and included toolbar binding as final fields. The static inflate and bind
 * methods go through ViewDataBinding, and the concrete subclass fills the fields from the mapped
 * views. Overloads without a component forward DataBindingUtil's default component.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ro.telnera.inventory.R;

public abstract class ActivityChatReportsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar aHowtosPb;

  @NonNull
  public final WebView aHowtosWv;

  /**
   * A binding for the included toolbar layout, not a View; reach the toolbar's own views through
   * it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  protected ActivityChatReportsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar aHowtosPb, WebView aHowtosWv, ToolbarBinding toolbar) {
    // _localFieldCount tells the superclass how many observable fields it tracks; the Impl passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.aHowtosPb = aHowtosPb;
    this.aHowtosWv = aHowtosWv;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityChatReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component keeps any app-wide binding component in effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatReportsBinding>inflateInternal(inflater, R.layout.activity_chat_reports, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityChatReportsBinding>inflateInternal(inflater, R.layout.activity_chat_reports, null, false, component);
  }

  public static ActivityChatReportsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatReportsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_chat_reports; bind resolves the
    // binding through that layout id.
    return (ActivityChatReportsBinding)bind(component, view, R.layout.activity_chat_reports);
  }
}
