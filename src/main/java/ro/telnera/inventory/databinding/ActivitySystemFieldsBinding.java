/*
 * Binds the system-fields layout: a ConstraintLayout root holding a fragment container and a
 * nested toolbar binding. inflate builds the layout and passes it to bind. bind looks up both
 * children and throws, naming the first one missing, if either is absent.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class ActivitySystemFieldsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView2;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Called only from bind, after both lookups succeeded.
   */
  private ActivitySystemFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView2, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fragmentContainerView2 = fragmentContainerView2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root, and attaching, if asked, is
    // done by addView.
    View root = inflater.inflate(R.layout.activity_system_fields, parent, false);
    // A null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view that was not found.
      id = R.id.fragmentContainerView2;
      FragmentContainerView fragmentContainerView2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is wrapped in its own binding through ToolbarBinding.bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivitySystemFieldsBinding((ConstraintLayout) rootView, fragmentContainerView2,
          binding_toolbar);
    }
    // The id becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
