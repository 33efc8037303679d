/*
 * Binds the layout_announcement layout, whose root must be a ConstraintLayout holding a TextView
 * with the id announcementTv. Either inflate overload builds the tree and passes its root to bind,
 * which returns the text view with the root or throws if the text view is missing.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView announcementTv;

  private LayoutAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView announcementTv) {
    this.rootView = rootView;
    this.announcementTv = announcementTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnouncementBinding bind(@NonNull View rootView) {
    // With a single view to find, a plain if does the check. The error message shows the id's
    // resource name rather than its integer value.
    int id = R.id.announcementTv;
    TextView announcementTv = ViewBindings.findChildViewById(rootView, id);
    if (announcementTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so a root of the wrong class surfaces as ClassCastException
    // only once the text view has been found.
    return new LayoutAnnouncementBinding((ConstraintLayout) rootView, announcementTv);
  }
}
