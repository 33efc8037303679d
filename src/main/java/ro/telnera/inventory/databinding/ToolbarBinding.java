package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

/**
 * Binds R.layout.toolbar, whose root is itself the Toolbar, so getRoot and toolbar return the same
 * object. Screens include this layout and reach it through their own binding's toolbar field.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Explicit null check because no child lookup happens that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup: the including layout may give the root another id (toolbar_layout), and a
    // root that is not a Toolbar fails this cast.
    Toolbar toolbar = (Toolbar) rootView;
    return new ToolbarBinding((Toolbar) rootView, toolbar);
  }
}
