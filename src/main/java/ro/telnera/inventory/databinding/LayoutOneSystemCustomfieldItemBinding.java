/*
 * Binds the system custom-field item layout, whose root is a ConstraintLayout, to an object that
 * holds its three required TextViews and a VibrateImageView. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each child by id in a fixed order and creates
 * the instance only when all four lookups succeed. A missing view makes bind throw
 * NullPointerException with that view's resource name, so every field of a returned binding is
 * set.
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

public final class LayoutOneSystemCustomfieldItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemGrouplabelTv;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutOneSystemCustomfieldItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull VibrateImageView menuIv, @NonNull TextView oneitemExtra,
      @NonNull TextView oneitemGrouplabelTv, @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.oneitemExtra = oneitemExtra;
    this.oneitemGrouplabelTv = oneitemGrouplabelTv;
    this.oneitemTitle = oneitemTitle;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers get the item root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneSystemCustomfieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached. This suits a caller that attaches the
    // root later itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneSystemCustomfieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params that fit the parent
    // without adding it. The addView below does that, but only for attachToParent true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_one_system_customfield_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneSystemCustomfieldItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order below, and each sets id first. With menuIv and oneitem_title both
    // absent, the message therefore names menuIv.
    missingId: {
      id = R.id.menuIv;
      VibrateImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.oneitem_extra;
      TextView oneitemExtra = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtra == null) {
        break missingId;
      }

      id = R.id.oneitem_grouplabel_tv;
      TextView oneitemGrouplabelTv = ViewBindings.findChildViewById(rootView, id);
      if (oneitemGrouplabelTv == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups returned a view. The cast requires the layout's root
      // to be a ConstraintLayout.
      return new LayoutOneSystemCustomfieldItemBinding((ConstraintLayout) rootView, menuIv,
          oneitemExtra, oneitemGrouplabelTv, oneitemTitle);
    }
    // Resolves the id from the failed lookup, for example one ending in id/oneitem_extra, to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
