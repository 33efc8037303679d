/*
 * Wraps the layout_oneselectedexportfield layout, a ConstraintLayout with three text views and a
 * VibrateImageView, in typed final references. The inflate overloads build the tree and delegate
 * to bind. bind checks the four child IDs in the order extraRedTv, extraTv, menuIv, nameTv and
 * fails on the first one missing, so a built binding never holds a null view.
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
import ro.telnera.inventory.ui.custom_views.VibrateImageView;

public final class LayoutOneselectedexportfieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView extraRedTv;

  @NonNull
  public final TextView extraTv;

  /**
   * Typed as VibrateImageView, so the menuIv view in this layout must be that class or a subclass.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView nameTv;

  private LayoutOneselectedexportfieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView extraRedTv, @NonNull TextView extraTv, @NonNull VibrateImageView menuIv,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.extraRedTv = extraRedTv;
    this.extraTv = extraTv;
    this.menuIv = menuIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneselectedexportfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneselectedexportfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root that bind expects. The manual
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_oneselectedexportfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneselectedexportfieldBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it at the missing ID. For example, with
    // extraTv absent, extraRedTv is found, id is R.id.extraTv when the break happens, and menuIv
    // and nameTv are never searched.
    missingId: {
      id = R.id.extraRedTv;
      TextView extraRedTv = ViewBindings.findChildViewById(rootView, id);
      if (extraRedTv == null) {
        break missingId;
      }

      id = R.id.extraTv;
      TextView extraTv = ViewBindings.findChildViewById(rootView, id);
      if (extraTv == null) {
        break missingId;
      }

      id = R.id.menuIv;
      VibrateImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new LayoutOneselectedexportfieldBinding((ConstraintLayout) rootView, extraRedTv,
          extraTv, menuIv, nameTv);
    }
    // Resolves the ID left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
