/*
 * Binds a layout whose only view is a Spinner, exposing that root itself as pinnedUserSpn; inflate
 * delegates to bind, which only checks for null and casts, so there is no missing-child path.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutPinnedFilterUserBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner pinnedUserSpn;

  private LayoutPinnedFilterUserBinding(@NonNull Spinner rootView, @NonNull Spinner pinnedUserSpn) {
    this.rootView = rootView;
    this.pinnedUserSpn = pinnedUserSpn;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pinned_filter_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterUserBinding bind(@NonNull View rootView) {
    // Passing null fails here with a NullPointerException naming rootView, not later inside the
    // cast or constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Spinner pinnedUserSpn = (Spinner) rootView;

    // getRoot() and pinnedUserSpn return the same object, and a root that is not a Spinner throws
    // ClassCastException at the cast above.
    return new LayoutPinnedFilterUserBinding((Spinner) rootView, pinnedUserSpn);
  }
}
