/*
 * Binds the layout_base_dialog_title layout, a ConstraintLayout holding a close image and a title
 * text. Either inflate overload creates the tree and passes its root to bind. Bind looks up both
 * views and returns them with the root, or throws naming the first id it could not find.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutBaseDialogTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogCloseIv;

  @NonNull
  public final TextView dialogTitleTv;

  private LayoutBaseDialogTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogCloseIv, @NonNull TextView dialogTitleTv) {
    this.rootView = rootView;
    this.dialogCloseIv = dialogCloseIv;
    this.dialogTitleTv = dialogTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the title layout's own root rather than the parent. If
    // attachToParent is true, the root is added afterwards by hand, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_base_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseDialogTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // The close icon is checked before the title. If both are absent, the message names only
    // dialog_close_iv.
    missingId: {
      id = R.id.dialog_close_iv;
      ImageView dialogCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseIv == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      TextView dialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root is cast here, so a root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new LayoutBaseDialogTitleBinding((ConstraintLayout) rootView, dialogCloseIv,
          dialogTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
