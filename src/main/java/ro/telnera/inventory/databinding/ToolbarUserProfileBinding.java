/*
 * Binds a Toolbar-rooted layout that contains a logout TextView. Both inflate overloads end in
 * bind, which finds profile_logout_btn below the root and reuses the root as the toolbar field, so
 * toolbar and getRoot() are one instance.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class ToolbarUserProfileBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView profileLogoutBtn;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarUserProfileBinding(@NonNull Toolbar rootView, @NonNull TextView profileLogoutBtn,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.profileLogoutBtn = profileLogoutBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the toolbar itself, not the parent; if
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarUserProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.profile_logout_btn;
      // findChildViewById searches only the root's descendants, so a root carrying this id would
      // not satisfy the lookup.
      TextView profileLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileLogoutBtn == null) {
        break missingId;
      }

      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarUserProfileBinding((Toolbar) rootView, profileLogoutBtn, toolbar);
    }
    // The message can only name profile_logout_btn, the one id looked up in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
